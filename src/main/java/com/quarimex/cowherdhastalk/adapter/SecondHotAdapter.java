/*
 * Binds list items into one shared row layout that has three looks, picked by the item's type: an
 * article card with tag chips and counters (type 0), a plain find-more image (type 1), or a
 * recording card (type 4). Any other type changes only the author name, the tag row and the head
 * click. convert first trims the author name and empties the tag row. It then switches the four
 * section containers on or off and fills only the chosen section's views. addTagViews builds the
 * chips inside the tagContainer field that convert sets just before calling it. Taps open the
 * author, group or tag screen, each with an id extra.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondHotAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {

    /**
     * Used to start activities from the click listeners and, through its application context, to
     * inflate tag chips.
     */
    private Context context;
    private TextView tagView;
    /**
     * Points at the tag row of the row now being bound; addTagViews adds into whatever row this
     * holds, so convert must assign it first.
     */
    private LinearLayout tagContainer;
    /**
     * Recomputed on each bind and holds at most the first 8 characters of the author.
     */
    private String authorName;
    private List<String> tagNames = new ArrayList<>();
    /**
     * Replaced by the bean's lists only when a type 0 item has tag names; they are read only
     * inside that branch.
     */
    private List<String> tags = new ArrayList<>();

    public SecondHotAdapter(Context context, List<MostHotBean.DataBean> datas) {
        super(context, R.layout.item_most_new, datas);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MostHotBean.DataBean bean, int position) {
        // Names longer than 8 characters are cut, so a 10-character author shows only its first 8;
        // shorter names are used unchanged.
        if (bean.getAuthor().length() > 8) {
            authorName = bean.getAuthor().substring(0, 8);
        } else {
            authorName = bean.getAuthor();
        }

        tagContainer = (LinearLayout) holder.getView(R.id.ll_bottom_tag);
        // Emptying the row first stops chips from an earlier bind of this view from piling up;
        // types 1 and 4 are left with an empty tag row.
        tagContainer.removeAllViews();
        if (bean.getType() == 0) {
            // Chips are drawn only when there is at least one tag name; getTags supplies the ids,
            // matched to the names by index.
            if (bean.getTag_names() != null && bean.getTag_names().size() > 0) {
                tags = bean.getTags();
                tagNames = bean.getTag_names();
                addTagViews(tags, tagNames);
            }

            // Shows the article header and author head, and hides the find-more image and the
            // recording block.
            holder.setVisible(R.id.rl_item_top, true)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_record_tag, false)
                    .setVisible(R.id.rl_main_piece_head, true);

            //背景图
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_new_bg), bean.getImage_thumbnail());
            //头像
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            //用户等级图标
            if (!TextUtils.isEmpty(bean.getIcon())) {
                // Both branches set the level icon's visibility, so the result never depends on
                // what an earlier bind left on this view.
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }

            holder.setText(R.id.tv_new_zan_count, "" + bean.getLike_count())
                    .setText(R.id.tv_new_comment_count, "" + bean.getComment_count())
                    .setText(R.id.tv_new_desc, bean.getTitle())
                    .setText(R.id.tv_new_name, authorName);
            // The read count is followed by a suffix meaning clicks.
            holder.setText(R.id.tv_click_count, bean.getRead_count() + " 次点击");

            // A series item (series_id above zero) shows the author in orange, a title line
            // meaning "updated to" plus the title, and the series name in place of the title set
            // just above. Otherwise the title line and series logo are hidden and the name turns
            // grey.
            if (bean.getSeries_id() > 0) {
                holder.setTextColor(R.id.tv_new_name, Color.parseColor("#fe7b5d"));
                holder.setText(R.id.tv_title, "更新至：" + bean.getTitle());
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_new_desc, bean.getSeries_name());
                holder.setVisible(R.id.iv_main_serialize_logo, true);
            } else {
                holder.setVisible(R.id.tv_title, false);
                holder.setText(R.id.tv_new_desc, bean.getTitle());
                holder.setTextColor(R.id.tv_new_name, Color.parseColor("#999999"));
                holder.setVisible(R.id.iv_main_serialize_logo, false);
            }
        } else if (bean.getType() == 1) {
            // Find-more items only change visibility; no text or images are bound, and the author
            // head is hidden.
            holder.setVisible(R.id.rl_item_top, false)
                    .setVisible(R.id.iv_find_bg, true)
                    .setVisible(R.id.rl_record_tag, false)
                    .setVisible(R.id.rl_main_piece_head, false);
        } else if (bean.getType() == 4) {
            // Recording items show the recording block and author head instead of the article
            // header.
            holder.setVisible(R.id.rl_item_top, false)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_record_tag, true)
                    .setVisible(R.id.rl_main_piece_head, true);

            //背景图
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_record_bg), bean.getImage_thumbnail());
            //名字
            holder.setText(R.id.tv_record_author_name, authorName);
            //群组名字
            holder.setText(R.id.tv_group_name, bean.getTopic_name());
            //播放次数
            holder.setText(R.id.tv_play_count, "" + bean.getRead_count());
            //描述
            holder.setText(R.id.tv_record_desc, bean.getTitle());
            //头像
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            //用户等级图标
            if (!TextUtils.isEmpty(bean.getIcon())) {
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }

            //群组跳转
            holder.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupActivity.class);
                    // The group screen gets this item's topic id under the key topic_id.
                    intent.putExtra("topic_id", bean.getTopic_id());
                    context.startActivity(intent);
                }
            });
        }

        //文章发布者跳转
        holder.setOnClickListener(R.id.rl_main_piece_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set for every type, but only author ids above zero open the
                // profile, so a tap with id zero or below does nothing.
                if (bean.getAuthor_id() > 0) {
                    context.startActivity(
                            new Intent(context.getApplicationContext(), NewUserDetailActivity.class)
                                    .putExtra("author_id", bean.getAuthor_id()));
                }
            }
        });
    }


    /**
     * Inflates one chip per id and appends those whose id and name are both non-empty. names must
     * have at least as many entries as ids, because each index i is read from both lists. For
     * example, ids ["3", ""] with names ["Rock", "Jazz"] yield one chip, Rock.
     */
    private void addTagViews(final List<String> ids, final List<String> names) {
        for (int i = 0; i < ids.size(); i++) {
            RelativeLayout v = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
            tagView = (TextView) v.findViewById(R.id.tv_tag_name);
            tagView.setText(names.get(i));
            // The index is stored on the chip so the click handler can find the matching id and
            // name.
            tagView.setTag(i);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20-pixel right margin keeps the chips apart.
            layoutParams.setMargins(0, 0, 20, 0);
            v.setLayoutParams(layoutParams);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag_position = (int) v.getTag();
                    try {
                        context.startActivity(
                                new Intent(context.getApplicationContext(), SencondTypeActivity.class)
                                        .putExtra("tag_id", ids.get(tag_position))
                                        .putExtra("titlename", names.get(tag_position)));
                    } catch (Exception e) {
                        // Any exception while building or starting the tag screen's intent ends in
                        // a short toast and does not propagate.
                        ToastUtils.showToast(context, "无法点击");
                    }
                }
            });
            // The chip is inflated and wired even when it is skipped; only pairs with a non-empty
            // id and name are attached, each after the children already there.
            if (!ids.get(i).equals("") && !names.get(i).equals("")) {
                tagContainer.addView(v, tagContainer.getChildCount());
            }
        }
    }

}
