/*
 * Binds list items into one shared row layout whose look comes from the item's type: an article
 * card with tag chips, counters and a relative release time (type 0), a find-more image (type 1),
 * or a recording card (type 4). Any other type changes only the author name, the tag row and the
 * head click. convert trims the author name, empties the tag row, switches the four section
 * containers, and fills only the chosen section. addTagViews writes chips into the tagContainer
 * field that convert assigns just before calling it, and returns at once if either list is empty.
 * Taps start the author, group or tag screen with an id extra.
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
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondNewAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {

    /**
     * Starts activities from the click listeners; its application context is used to inflate tag
     * chips.
     */
    private Context context;
    private TextView tagView;
    /**
     * Holds the tag row of the view being bound; convert assigns it before addTagViews uses it.
     */
    private LinearLayout tagContainer;
    /**
     * Rebuilt on each bind and holds at most 8 characters.
     */
    private String authorName;
    private List<String> tagNames = new ArrayList<>();
    /**
     * Replaced by the bean's lists only for a type 0 item that has tag names.
     */
    private List<String> tags = new ArrayList<>();

    public SecondNewAdapter(Context context, List<MostHotBean.DataBean> datas) {
        super(context, R.layout.item_most_new, datas);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MostHotBean.DataBean bean, int position) {
        // An author longer than 8 characters is cut to its first 8; for example, a 12-character
        // name keeps 8.
        if (bean.getAuthor().length() > 8) {
            authorName = bean.getAuthor().substring(0, 8);
        } else {
            authorName = bean.getAuthor();
        }

        tagContainer = (LinearLayout) holder.getView(R.id.ll_bottom_tag);
        // Clearing the row means each bind starts with no chips; non-article types keep it empty.
        tagContainer.removeAllViews();
        if (bean.getType() == 0) {
            // Only non-empty tag name lists lead to chips; ids from getTags pair with names by
            // position.
            if (bean.getTag_names() != null && bean.getTag_names().size() > 0) {
                tags = bean.getTags();
                tagNames = bean.getTag_names();
                addTagViews(tags, tagNames);
            }
            // Article rows show the header and author head and hide the find-more image and
            // recording block.
            holder.setVisible(R.id.rl_item_top, true)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_record_tag, false)
                    .setVisible(R.id.rl_main_piece_head, true);
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_new_bg), bean.getImage_thumbnail());
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            // Visibility is set in both branches, so an empty icon hides any level image left by
            // an earlier bind.
            if (!TextUtils.isEmpty(bean.getIcon())) {
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }

            holder.setText(R.id.tv_new_zan_count, "" + bean.getLike_count())
                    .setText(R.id.tv_new_comment_count, "" + bean.getComment_count())
                    .setText(R.id.tv_new_desc, bean.getTitle())
                    .setText(R.id.tv_new_name, authorName);
            // The release time is formatted by TimeUtils as a relative time.
            holder.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime(bean.getRelease_time()));
            // The read count gets a suffix meaning clicks.
            holder.setText(R.id.tv_click_count, bean.getRead_count() + " 次点击");

            // For a series item (series_id above zero) the author turns orange, the title line
            // reads "updated to" plus the title, and the description is replaced by the series
            // name; otherwise the title line and series logo are hidden and the name is grey.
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
            //查找更多
            holder.setVisible(R.id.rl_item_top, false)
                    .setVisible(R.id.iv_find_bg, true)
                    .setVisible(R.id.rl_record_tag, false)
                    .setVisible(R.id.rl_main_piece_head, false);
        } else if (bean.getType() == 4) {
            //录音
            holder.setVisible(R.id.rl_item_top, false)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_record_tag, true)
                    .setVisible(R.id.rl_main_piece_head, true);
            // The recording block reuses the same author name, header image view and level icon as
            // the article card.
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_record_bg), bean.getImage_thumbnail());
            holder.setText(R.id.tv_record_author_name, authorName);
            //群组名字
            holder.setText(R.id.tv_group_name, bean.getTopic_name());
            //播放次数
            holder.setText(R.id.tv_play_count, "" + bean.getRead_count());
            //描述
            holder.setText(R.id.tv_record_desc, bean.getTitle());
            //头像
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            // Both branches set the level icon, so its state always follows this item's icon.
            if (!TextUtils.isEmpty(bean.getIcon())) {
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }

            holder.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bean's topic id under the key topic_id to the group screen.
                    Intent intent = new Intent(context, GroupActivity.class);
                    intent.putExtra("topic_id", bean.getTopic_id());
                    context.startActivity(intent);
                }
            });
        }

        holder.setOnClickListener(R.id.rl_main_piece_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only author ids above zero open the profile; other ids make the tap do nothing.
                // On type 1 rows the head is hidden, so this listener cannot be reached there.
                if (bean.getAuthor_id() > 0) {
                    context.startActivity(
                            new Intent(context.getApplicationContext(), NewUserDetailActivity.class)
                                    .putExtra("author_id", bean.getAuthor_id()));
                }
            }
        });
    }


    /**
     * Builds one chip per index of ids and appends those whose id and name are both non-empty.
     * names must be at least as long as ids, since index i is read from both lists.
     */
    private void addTagViews(final List<String> ids, final List<String> names) {
        // If either list is empty, no chip is created.
        if (ids.size() > 0 && names.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                RelativeLayout v = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
                tagView = (TextView) v.findViewById(R.id.tv_tag_name);
                tagView.setText(names.get(i));
                // The chip keeps its index so the click handler can look up the id and name.
                tagView.setTag(i);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 20-pixel right margin separates neighbouring chips.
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
                            // Any exception while starting the tag screen is caught and shows a
                            // toast meaning the tag can't be clicked.
                            ToastUtils.showToast(context, "无法点击");
                        }
                    }
                });
                // A pair with an empty id or name is inflated but never attached; for ids ["5",
                // "7"] with names ["", "News"], only News is shown.
                if (!ids.get(i).equals("") && !names.get(i).equals("")) {
                    tagContainer.addView(v, tagContainer.getChildCount());
                }
            }
        }

    }
}
