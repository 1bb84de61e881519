/*
 * Binds each MostHotBean.DataBean to an item_search_piece row: thumbnail, author avatar, optional
 * icon, counts, topic label, tag chips and a title whose form depends on the series id. convert
 * first clears the tag container and stores it in the tagContainer field, then calls addTagViews,
 * which appends chips to that field, so addTagViews must run only after convert has set it for the
 * current row. Taps on the topic label, a tag chip or the author header each start a different
 * activity, passing an id from the bound item.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class PieceAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {
    private List<String> tagNames = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private TextView tagView;
    /**
     * Points at the container of whichever row was bound last; addTagViews reads it, so its value
     * only holds for the current convert call.
     */
    private LinearLayout tagContainer;
    private Context context;

    public PieceAdapter(Context context, List<MostHotBean.DataBean> data) {
        super(context, R.layout.item_search_piece, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MostHotBean.DataBean item, int position) {
        // Type 4 shows the play icon, and every other type hides it, so a reused row never keeps a
        // stale icon.
        if (item.getType() == 4) {
            helper.setVisible(R.id.iv_result_play, true);
        } else {
            helper.setVisible(R.id.iv_result_play, false);
        }
        tagContainer = (LinearLayout) helper.getView(R.id.ll_piece_bottom_tag);
        // Row views are reused, so the previous item's chips are removed first; without this,
        // chips from earlier items would pile up.
        tagContainer.removeAllViews();
        FrescoImageLoader.loadImage(((SimpleDraweeView) helper.getView(R.id.iv_search_bg)), item.getImage_thumbnail());
        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.iv_piece_head), item.getAuthor_image());
        if (!TextUtils.isEmpty(item.getIcon())) {
            helper.setVisible(R.id.iv_piece_start, true);
            FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.iv_piece_start), item.getIcon());
        } else {
            helper.setVisible(R.id.iv_piece_start, false);
        }
        helper.setText(R.id.tv_author_name, item.getAuthor())
                .setText(R.id.tv_new_zan_count, item.getLike_count() + "")
                .setText(R.id.tv_new_comment_count, item.getComment_count() + "");

        if (TextUtils.isEmpty(item.getTopic_name())) {
            helper.setVisible(R.id.tv_group_name, false);
        } else {
            helper.setVisible(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name, item.getTopic_name());
        }
        helper.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("topic_id", item.getTopic_id());
                // The stored Context need not be an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Chips are built only when both lists exist and are non-empty; otherwise the container
        // stays empty after the clear above.
        if (item.getTag_names() != null && item.getTag_names().size() > 0 && item.getTags() != null && item.getTags().size() > 0) {
            tags = item.getTags();
            tagNames = item.getTag_names();
            addTagViews(tags, tagNames);
        }
        // A positive series id makes tv_serialize_name show the title and tv_search_piece_name
        // show the series name led by an icon.
        if (item.getSeries_id() > 0) {
            helper.setText(R.id.tv_serialize_name, item.getTitle());
            helper.setVisible(R.id.tv_serialize_name, true);
            final SpannableString spannableString = new SpannableString("  " + item.getSeries_name());
            // The ImageSpan covers index 0 only, so the first of the two leading spaces becomes
            // the serialize icon and the second remains as a gap; series name "Abc" renders as
            // icon, space, Abc.
            spannableString.setSpan(new ImageSpan(context, R.mipmap.icon_serialize_tag, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_search_piece_name, spannableString);
        } else {
            helper.setVisible(R.id.tv_serialize_name, false);
            helper.setText(R.id.tv_search_piece_name, item.getTitle());
        }
        helper.setOnClickListener(R.id.rl_anchor_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getAuthor_id() > 0) {
                    Intent intentAuthor = new Intent(context, NewUserDetailActivity.class);
                    intentAuthor.putExtra("author_id", item.getAuthor_id());
                    intentAuthor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentAuthor);
                }
            }
        });
    }

    /**
     * Walks tags and tagNames by the same index, so tagNames is read for every index of tags. Each
     * pair whose id and name are both non-empty becomes one chip, appended in list order; pairs
     * with an empty side add nothing.
     */
    private void addTagViews(List<String> tags, List<String> tagNames) {
        if (tags.size() > 0 && tagNames.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (!TextUtils.isEmpty(tags.get(i)) && !TextUtils.isEmpty(tagNames.get(i))) {
                    View view = View.inflate(context.getApplicationContext(), R.layout.item_piece_tag, null);
                    RelativeLayout tagLayout = (RelativeLayout) view;
                    tagView = view.findViewById(R.id.tv_tag_name);
                    tagView.setText(tagNames.get(i));
                    // The chip stores its index in the lists, not its place in the container, so
                    // skipped pairs do not shift lookups: tags ["a", "", "c"] give two chips
                    // tagged 0 and 2.
                    tagView.setTag(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 20, 0);
                    view.setLayoutParams(layoutParams);
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // tags and tagNames here are this call's parameters, captured by the
                            // listener, so a chip keeps the lists of the row that built it after
                            // the fields move on.
                            int position = (Integer) v.getTag();
                            Intent intentSelect = new Intent(context, SencondTypeActivity.class);
                            intentSelect.putExtra("tag_id", tags.get(position));
                            intentSelect.putExtra("titlename", tagNames.get(position));
                            intentSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentSelect);
                        }
                    });
                    if (!TextUtils.isEmpty(tags.get(i)) && !TextUtils.isEmpty(tagNames.get(i))) {
                        tagContainer.addView(tagLayout, tagContainer.getChildCount());
                    }
                }
            }
        }
    }
}
