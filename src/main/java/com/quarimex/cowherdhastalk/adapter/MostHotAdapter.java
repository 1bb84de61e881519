/*
 * Binds MostHotBean entries to the item_most_new card in one of three forms, chosen by type. Type
 * 0 is a full card with cover, author avatar, name, title, counts and a row of tag chips. Type 1
 * shows only a large image in iv_find_bg. Any other type is the full card without tags. The tag
 * row is emptied on every bind, and addTags then fills it through the tagContainer field, which
 * convert sets just before. Tapping the avatar opens the author page, and tapping a tag opens that
 * tag's page.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserAuthorActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;


import java.util.ArrayList;
import java.util.List;

public class MostHotAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {
    /**
     * These hold the lists of the last type-0 entry that had tags. The click handlers in addTags
     * use that method's own parameters, so later reassignment here does not change what an earlier
     * chip opens.
     */
    private List<String> tagNames = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private TextView tagText;
    private Context context;
    private String authorName;
    /**
     * convert sets this to the current row's tag row before it calls addTags, which adds its chips
     * here, so that order must be kept.
     */
    private LinearLayout tagContainer;


    public MostHotAdapter(Context context, List<MostHotBean.DataBean> data) {
        super(context, R.layout.item_most_new, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MostHotBean.DataBean item, int position) {
        // Names longer than eight characters are cut to their first eight, so "ABCDEFGHIJ" becomes
        // "ABCDEFGH".
        if (item.getAuthor().length() > 8) {
            authorName = item.getAuthor().substring(0, 8);
        } else {
            authorName = item.getAuthor();
        }
        tagContainer = helper.getView(R.id.ll_bottom_tag);
        // The row is cleared before the type check, so a reused row drops the chips of its
        // previous entry, and rows that are not type 0 end with none.
        tagContainer.removeAllViews();
        if (item.getType() == 0) {
            // Tags are added only when both lists are non-null and non-empty.
            if (item.getTag_names() != null && item.getTag_names().size() > 0 && item.getTags() != null && item.getTags().size() > 0) {
                tags = item.getTags();
                tagNames = item.getTag_names();
                addTags(tags, tagNames);

            }

            // Every toggle is set, not only those that differ from the layout, because the holder
            // may last have shown a type-1 entry.
            helper.setVisible(R.id.tv_new_name,true).setVisible(R.id.tv_new_desc, true).setVisible(R.id.rl_new_bottom, true).setVisible(R.id.iv_new_header, true).setVisible(R.id.iv_find_bg, false).setVisible(R.id.rl_item_top, true);

            Glide

                    .with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_new_bg));
            Glide
                    .with(context.getApplicationContext())
                    .load(item.getAuthor_image())
                    .into((ImageView) helper.getView(R.id.iv_new_header));


            // Appending "" turns the counts into strings before they are shown.
            helper.setText(R.id.tv_new_zan_count,item.getLike_count()+"")
                    .setText(R.id.tv_new_comment_count,item.getComment_count()+"")
                    .setText(R.id.tv_new_desc,item.getTitle())
                    .setText(R.id.tv_new_name,authorName);

        } else if (item.getType() == 1) {
            // Type 1 hides every part of the card and shows only the large image view.
            helper.setVisible(R.id.tv_new_name,false).setVisible(R.id.tv_new_desc, false).setVisible(R.id.rl_new_bottom, false).setVisible(R.id.iv_new_header, false).setVisible(R.id.iv_find_bg, true).setVisible(R.id.rl_item_top, false);
            Glide

                    .with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_find_bg));

        }else{
            // Any other type value binds the same card as type 0, except that no tags are added.
            helper.setVisible(R.id.tv_new_name,true).setVisible(R.id.tv_new_desc, true).setVisible(R.id.rl_new_bottom, true).setVisible(R.id.iv_new_header, true).setVisible(R.id.iv_find_bg, false).setVisible(R.id.rl_item_top, true);

            Glide

                    .with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_new_bg));
            Glide
                    .with(context.getApplicationContext())
                    .load(item.getAuthor_image())
                    .into((ImageView) helper.getView(R.id.iv_new_header));


            helper.setText(R.id.tv_new_zan_count,item.getLike_count()+"")
                    .setText(R.id.tv_new_comment_count,item.getComment_count()+"")
                    .setText(R.id.tv_new_desc,item.getTitle())
                    .setText(R.id.tv_new_name,authorName);
        }



        // The listener captures the item from this bind. An author_id of zero or less makes the
        // tap do nothing; otherwise the id is passed as a string extra.
        helper.setOnClickListener(R.id.iv_new_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getAuthor_id() > 0) {
                    context.startActivity(new Intent(context.getApplicationContext(), UserAuthorActivity.class)
                            .putExtra("author_id", item.getAuthor_id() + ""));
                }
            }
        });


    }

    /**
     * Inflates one item_tag chip per index of tags and labels it with the name at the same index
     * in tagNames. The index is stored as the text view's tag because the loop variable cannot be
     * captured by the listener. Each chip gets a right margin of 20 pixels.
     */
    private void addTags(final List<String> tags, final List<String> tagNames) {
        for (int i = 0; i < tags.size(); i++) {
            RelativeLayout tagContainerChild = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
            tagText = (TextView) tagContainerChild.findViewById(R.id.tv_tag_name);
            tagText.setText(tagNames.get(i));
            tagText.setTag(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            tagContainerChild.setLayoutParams(layoutParams);
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the view tag and is used with the lists passed to this
                    // call.
                    int i = (int) v.getTag();
                    // Any exception thrown while starting the tag page is caught and shown as a
                    // toast instead.
                    try {
                        context.startActivity(new Intent(context.getApplicationContext(), SencondTypeActivity.class)
                                .putExtra("tag_id", tags.get(i))
                                .putExtra("titlename", tagNames.get(i)));
                    } catch (Exception e) {
                        ToastUtils.showToast(context, "无法点击");
                    }
                }
            });

            // A chip whose id or name is an empty string is built but not added, so positions in
            // the row can differ from indices in the lists. Chips that are added go at the current
            // end, so they keep list order.
            if (!tags.get(i).equals("") && !tagNames.get(i).equals("")) {
                tagContainer.addView(tagContainerChild, tagContainer.getChildCount());
            }


        }
    }
}
