/*
 * Renders comments as rows that show an avatar, an optional icon, a name styled by author status,
 * a relative time and the content text. Comments come in three shapes, told apart by which of
 * prev_user_name and reply_user_name are present: a plain comment, a reply, and a reply to a
 * reply. Reply shapes build SpannableStringBuilders whose colored ClickableSpans cover user names.
 * Tapping a name or the avatar routes through openAuthorDetail, which opens NewUserDetailActivity
 * with that user's id.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.CommentListBean;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import java.util.List;

/**
 * Unlike the other adapters here, this one extends a raw BaseQuickAdapter and works
 * on raw items cast to CommentListBean.DataBean.
 */
public class CommentDetailAdapter extends BaseQuickAdapter {


    /**
     * The layout and list go straight to the base constructor, so the caller decides which layout
     * supplies the ids used below.
     */
    public CommentDetailAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the list is a CommentListBean.DataBean; any other type
        // throws ClassCastException here.
        bindComment(helper, (CommentListBean.DataBean) item);
    }

    /**
     * Both text views get LinkMovementMethod first, because without it the ClickableSpans set
     * below draw but never receive taps.
     */
    protected void bindComment(BaseViewHolder holder, CommentListBean.DataBean data) {
        ((TextView) holder.getView(R.id.tv_comment_item_content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) holder.getView(R.id.tv_replay_comment)).setMovementMethod(LinkMovementMethod.getInstance());
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_comment_item_head), data.getUser_image());
        if (TextUtils.isEmpty(data.getIcon())) {
            holder.setVisible(R.id.iv_comment_item_star, false);
        } else {
            holder.setVisible(R.id.iv_comment_item_star, true);
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_comment_item_star), data.getIcon());
        }
        // An author value of 1 marks the commenter with an orange name and the anchor badge; any
        // other value gets a dark gray name and no badge.
        if (data.getAuthor() == 1) {
            holder.setTextColor(R.id.tv_comment_item_author_name, Color.parseColor("#fe7b5d"));
            holder.setVisible(R.id.iv_anchor, true);
        } else {
            holder.setTextColor(R.id.tv_comment_item_author_name, Color.parseColor("#333333"));
            holder.setVisible(R.id.iv_anchor, false);
        }
        holder.setText(R.id.tv_comment_item_time, TimeUtils.formatRelativeTime((long) data.getSsc_dt()))
                .setText(R.id.tv_comment_item_author_name, data.getUser_name());
        // The avatar opens the commenter's own profile (user_id), while the spans below open
        // reply_user_id or prev_user_id.
        holder.setOnClickListener(R.id.iv_comment_item_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthorDetail(data.getUser_id());
            }
        });
        // When only prev_user_name is present, none of the three branches runs, so this bind sets
        // neither the bottom block's visibility nor the content text.
        if (TextUtils.isEmpty(data.getPrev_user_name()) && TextUtils.isEmpty(data.getReply_user_name())) {
            // plain comment without a quoted reply
            Log.i("commenttype", "1");
            holder.setVisible(R.id.rl_comment_bottom, false);
            holder.setText(R.id.tv_comment_item_content, data.getSsc_content());
        } else if (TextUtils.isEmpty(data.getPrev_user_name()) && !TextUtils.isEmpty(data.getReply_user_name())) {
            // reply to a top-level comment
            Log.i("commenttype", "2");
            holder.setVisible(R.id.rl_comment_bottom, true);
            // The prefix " 回复 " is four characters, so the name starts at index 4. The span from 3
            // to length+5 covers the space before the name, the name and the colon: for the name
            // "Al" in " 回复 Al: hi" it covers indices 3 to 6, " Al:".
            SpannableStringBuilder topSp = new SpannableStringBuilder(" 回复 " + data.getReply_user_name() + ": " + data.getSsc_content());
            topSp.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 3, data.getReply_user_name().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike the other spans, this one calls super.updateDrawState before forcing the
            // orange color and removing the underline.
            ClickableSpan topClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openAuthorDetail(data.getReply_user_id());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setColor(Color.parseColor("#fe7b5d"));
                    paint.setUnderlineText(false);
                }
            };
            topSp.setSpan(topClick, 3, data.getReply_user_name().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_comment_item_content, topSp);
            // The quoted line starts with the name, so the span from 0 to length+1 covers the name
            // plus its colon: "Al: x" colors "Al:".
            SpannableStringBuilder replay = new SpannableStringBuilder(data.getReply_user_name() + ": " + data.getReply_user_content());
            replay.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 0, data.getReply_user_name().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan replayClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openAuthorDetail(data.getReply_user_id());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(Color.parseColor("#fe7b5d"));
                    paint
                            .setUnderlineText(false);
                }
            };
            replay.setSpan(replayClick, 0, data.getReply_user_name().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_replay_comment, replay);
        } else if (!TextUtils.isEmpty(data.getPrev_user_name()) && !TextUtils.isEmpty(data.getReply_user_name())) {
            // reply to a reply: the quoted line names both users
            Log.i("commenttype", "3");
            holder.setVisible(R.id.rl_comment_bottom, true);
            // The top line is built exactly as in the two-user branch; only the quoted line below
            // differs.
            SpannableStringBuilder topSp2 = new SpannableStringBuilder(" 回复 " + data.getReply_user_name() + ": " + data.getSsc_content());
            topSp2.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 3, data.getReply_user_name().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan topClick2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openAuthorDetail(data.getReply_user_id());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(Color.parseColor("#fe7b5d"));
                    paint
                            .setUnderlineText(false);
                }
            };
            topSp2.setSpan(topClick2, 3, data.getReply_user_name().length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_comment_item_content, topSp2);
            // The quoted line has two separate name spans. The first covers just the replying
            // name, 0 to length. The second starts length+4 after the four-character " 回复 " and
            // covers the previous user's name exactly: in "Al 回复 Bo: x" it covers indices 6 to 7,
            // "Bo".
            SpannableStringBuilder replay2 = new SpannableStringBuilder(data.getReply_user_name() + " 回复 " + data.getPrev_user_name() + ": " + data.getReply_user_content());
            replay2.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 0, data.getReply_user_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replay2.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), data.getReply_user_name().length() + 4, data.getReply_user_name().length() + 4 + data.getPrev_user_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan uniteClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openAuthorDetail(data.getReply_user_id());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(Color.parseColor("#fe7b5d"));
                    paint.setUnderlineText(false);
                }
            };
            // A tap on the first name opens reply_user_id, and a tap on the second name opens
            // prev_user_id.
            replay2.setSpan(uniteClick, 0, data.getReply_user_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan uniteClick2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openAuthorDetail(data.getPrev_user_id());
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(Color.parseColor("#fe7b5d"));
                    paint.setUnderlineText(false);
                }
            };
            replay2.setSpan(uniteClick2, data.getReply_user_name().length() + 4, data.getReply_user_name().length() + 4 + data.getPrev_user_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_replay_comment, replay2);
        }
    }

    /**
     * Opens NewUserDetailActivity with the id under the extra "author_id". FLAG_ACTIVITY_NEW_TASK
     * lets the inherited mContext start it even when that Context is not an Activity.
     */
    private void openAuthorDetail(int author_id) {
        Intent intent = new Intent(mContext, NewUserDetailActivity.class);
        intent.putExtra("author_id", author_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
