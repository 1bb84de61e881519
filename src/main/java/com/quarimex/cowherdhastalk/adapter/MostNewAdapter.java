/*
 * Binds MostNewBean entries to the item_most_new card in one of three forms, chosen by type. Type
 * 0 is a full card with cover, author avatar, name, title, like and comment counts, relative
 * creation time and a row of tag chips. Type 1 shows only a large image in iv_find_bg. Any other
 * type is the full card without tags. convert stores the row's tag container in a field and
 * empties it, and addTags then fills that same field, so the two calls depend on this order.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.quarimex.cowherdhastalk.bean.MostNewBean;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserAuthorActivity;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;


import java.util.ArrayList;
import java.util.List;

public class MostNewAdapter extends BaseQuickAdapter<MostNewBean.DataBean, BaseViewHolder> {
    private List<String> tagNames = new ArrayList<>();
    /**
     * These are reassigned from each type-0 entry that has tags. The chip listeners read the final
     * parameters of addTags instead, so each chip keeps the lists of the entry it was built for.
     */
    private List<String> tags = new ArrayList<>();
    private TextView tagText;
    private RecyclerView recyclerView;
    private Context context;
    private String authorName;
    /**
     * This points at the tag row of the holder being bound and is replaced on every call to
     * convert.
     */
    private LinearLayout tagContainer;

    public MostNewAdapter(Context context, List<MostNewBean.DataBean> data) {
        super(context, R.layout.item_most_new, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MostNewBean.DataBean item, int position) {
        tagContainer = helper.getView(R.id.ll_bottom_tag);
        // An author name over eight characters keeps only its first eight; a ten-character name
        // becomes its first eight characters.
        if (item.getAuthor().length() > 8) {
            authorName = item.getAuthor().substring(0, 8);
        } else {
            authorName = item.getAuthor();
        }

        // The row is cleared before the type is checked, so recycled rows lose old chips and rows
        // that are not type 0 show none.
        tagContainer.removeAllViews();
        if (item.getType() == 0) {
            // Chips are built only when both the id list and the name list are non-null and
            // non-empty.
            if (item.getTag_names() != null && item.getTag_names().size() > 0 && item.getTags() != null && item.getTags().size() > 0) {
                tags = item.getTags();
                tagNames = item.getTag_names();
                addTags(tags, tagNames);

            }


            // All six toggles are set every time, because a reused holder may have been hidden for
            // a type-1 entry.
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

            // The counts are turned into strings by appending "" before they are shown.
            helper.setText(R.id.tv_new_zan_count,item.getLike_count()+"")
                    .setText(R.id.tv_new_comment_count,item.getComment_count()+"")
                    .setText(R.id.tv_new_desc,item.getTitle())
                    .setText(R.id.tv_new_name,authorName);

            // The creation time is shown in relative form by TimeUtils; type 1 does not set it.
            helper.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime(item.getCreate_time()));

        } else if (item.getType() == 1) {
            // Type 1 keeps only the large image view and hides the card body, avatar, name, title
            // and bottom bar.
            helper.setVisible(R.id.tv_new_name,false).setVisible(R.id.tv_new_desc, false).setVisible(R.id.rl_new_bottom, false).setVisible(R.id.iv_new_header, false).setVisible(R.id.rl_item_top, false).setVisible(R.id.iv_find_bg, true);


            Glide

                    .with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_find_bg));

        }else{
            // Any type other than 0 or 1 gets the full card, including the time, but no tag chips.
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

            helper.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime(item.getCreate_time()));
        }


        // The listener uses this bind's item. It opens the author page only when author_id is
        // above zero, and it passes the id as a string extra.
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
     * For each index, this inflates an item_tag chip, sets its label from tagNames at that index,
     * and gives it a 20-pixel right margin. The index is kept in the text view's tag so that the
     * listener, which cannot capture the loop variable, can find its entry.
     */
    private void addTags(final List<String> tags, final List<String> tagNames) {
        if (tags.size() > 0 && tags.size() > 0) {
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
                        // The index is read back from the tag and used with the lists passed to
                        // this call, not with the fields.
                        int i = (int) v.getTag();
                        // If starting the tag page throws, the exception is caught and a toast is
                        // shown instead.
                        try {
                            context.startActivity(new Intent(context.getApplicationContext(), SencondTypeActivity.class)
                                    .putExtra("tag_id", tags.get(i))
                                    .putExtra("titlename", tagNames.get(i)));
                        } catch (Exception e) {
                            ToastUtils.showToast(context, "无法点击");
                        }
                    }
                });

                // A chip whose id or name is an empty string is not added, so row positions can
                // skip indices. The chips that are added keep list order because each goes at the
                // current end.
                if (!tags.get(i).equals("") && !tagNames.get(i).equals("")) {
                    tagContainer.addView(tagContainerChild, tagContainer.getChildCount());
                }


            }
        }
    }
}
