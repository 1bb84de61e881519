/*
 * Binds each MostNewBean.DataBean into an item_most_new card. Type 1 items show only a full
 * background image. Every other type shows cover, avatar, like and comment counts, title, a
 * shortened author name and a relative time. Only type 0 items also get a row of clickable tag
 * views, which addTagViews builds into the bottomTagLayout that convert picks for the current row
 * just before. Tapping the avatar opens the author page, and in a staggered grid the item at
 * adapter position 0 spans the full width once attached.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MostNewBean;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserAuthorActivity;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/***
 * 最新textAdapte
 * */
public class TextNewAdapter extends BaseQuickAdapter<MostNewBean.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Replaced by the bound item's lists on each type 0 bind that has tags, so it only reflects
     * the last such item.
     */
    private List<String> tagNames = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    /**
     * Reused for each tag view inflated in addTagViews; clicks read the index from the clicked
     * view, not from this field.
     */
    private TextView tagView;
    /**
     * Set at the start of every convert call and read later in the same call for the name text.
     */
    private String authorName;
    private RecyclerView recyclerView;
    /**
     * Holds the tag row of the holder being bound; convert must assign it before addTagViews,
     * which appends to whatever this points at.
     */
    private LinearLayout bottomTagLayout;

    /**
     * Keeps the context for Glide loads, view inflation and starting activities from click
     * listeners.
     */
    public TextNewAdapter(Context context, List<MostNewBean.DataBean> data) {
        super(context, R.layout.item_most_new, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MostNewBean.DataBean item, int layoutPosition) {

        bottomTagLayout = (LinearLayout) holder.getView(R.id.ll_bottom_tag);
        //作者名字
        if (item.getAuthor().length() > 8) {
            authorName = item.getAuthor().substring(0, 8);
        } else {
            authorName = item.getAuthor();
        }
        // Holders are recycled, so tags left from a previous item are cleared for every type,
        // leaving the row empty unless type 0 refills it.
        bottomTagLayout.removeAllViews();
        if (item.getType() == 0) {
            // Tags are built only when both lists are non-empty; addTagViews reads names by the
            // indices of ids, so names must be at least as long as ids.
            if (item.getTag_names() != null && item.getTag_names().size() > 0 && item.getTags() != null && item.getTags().size() > 0) {
                tags = item.getTags();
                tagNames = item.getTag_names();
                addTagViews(tags,tagNames);
            }

            // Every branch sets all six visibilities because a recycled holder may last have shown
            // another type. Counts are joined to "" so setText gets text rather than an int
            // resource id.
            holder.setVisible(R.id.tv_new_name, true)
                    .setVisible(R.id.tv_new_desc, true)
                    .setVisible(R.id.rl_new_bottom, true)
                    .setVisible(R.id.iv_new_header, true)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_item_top, true);
            //图片
            Glide.with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) holder.getView(R.id.iv_new_bg));
            //头像
            Glide.with(context.getApplicationContext())
                    .load(item.getAuthor_image())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_empty_head))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into((CircleImageView) holder.getView(R.id.iv_new_header));
            //点赞数
            holder.setText(R.id.tv_new_zan_count, (CharSequence) ("" + item.getLike_count()))
                    //评论数
                    .setText(R.id.tv_new_comment_count, (CharSequence) ("" + item.getComment_count()))
                    //标题
                    .setText(R.id.tv_new_desc, (CharSequence) item.getTitle())
                    //作者
                    .setText(R.id.tv_new_name, (CharSequence) authorName);

            //时间戳处理
            holder.setText(R.id.tv_new_time, (CharSequence) TimeUtils.formatTimeAgo(item.getCreate_time() + "").toString());
        } else if (item.getType() == 1) {
            // The card is reduced to the image in iv_find_bg; author, title, counts and top row
            // are hidden.
            holder.setVisible(R.id.tv_new_name, false)
                    .setVisible(R.id.tv_new_desc, false)
                    .setVisible(R.id.rl_new_bottom, false)
                    .setVisible(R.id.iv_new_header, false)
                    .setVisible(R.id.iv_find_bg, true)
                    .setVisible(R.id.rl_item_top, false);

            //图片
            Glide.with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) holder.getView(R.id.iv_find_bg));

        } else {
            // Types other than 0 and 1 render like type 0 but never get tag views.
            holder.setVisible(R.id.tv_new_name, true)
                    .setVisible(R.id.tv_new_desc, true)
                    .setVisible(R.id.rl_new_bottom, true)
                    .setVisible(R.id.iv_new_header, true)
                    .setVisible(R.id.iv_find_bg, false)
                    .setVisible(R.id.rl_item_top, true);
            //图片
            Glide.with(context.getApplicationContext())
                    .load(item.getImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_placeholder))
                    .into((ImageView) holder.getView(R.id.iv_new_bg));
            //头像
            Glide.with(context.getApplicationContext())
                    .load(item.getAuthor_image())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_empty_head))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into((CircleImageView) holder.getView(R.id.iv_new_header));
            //点赞数
            holder.setText(R.id.tv_new_zan_count, (CharSequence) ("" + item.getLike_count()))
                    //评论数
                    .setText(R.id.tv_new_comment_count, (CharSequence) ("" + item.getComment_count()))
                    //标题
                    .setText(R.id.tv_new_desc, (CharSequence) item.getTitle())
                    //作者
                    .setText(R.id.tv_new_name, (CharSequence) authorName);

            //时间戳处理
            holder.setText(R.id.tv_new_time, (CharSequence) TimeUtils.formatTimeAgo(item.getCreate_time() + "").toString());
        }

        //进入作者内页
        holder.setOnClickListener(R.id.iv_new_header, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Author ids of 0 or below make the avatar click do nothing; a positive id is
                // passed as a String extra "author_id".
                if (item.getAuthor_id() > 0) {
                    context.startActivity(new Intent(context.getApplicationContext(), UserAuthorActivity.class)
                            .putExtra("author_id", "" + item.getAuthor_id()));
                }
            }
        });
    }

    /**
     * Adds one item_tag view per entry of ids, with the text from names at the same index.
     */
    private void addTagViews(final List<String> ids,final List<String> names) {

        if (ids.size() > 0 && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                // Inflated with no parent, so the layout params below must be set explicitly.
                RelativeLayout view = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
                tagView = (TextView) view.findViewById(R.id.tv_tag_name);
                tagView.setText(names.get(i));
                // The list index is stored on the view so the click handler can look up the
                // matching id and name.
                tagView.setTag(i);
                // Tags wrap their text and get a right margin of 20 pixels, not dp, between
                // neighbours.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置View之间的间隔
                params.setMargins(0, 0, 20, 0);
                view.setLayoutParams(params);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        // If starting the tag page throws, a toast is shown instead.
                        try {
                            context.startActivity(new Intent(context.getApplicationContext(), SencondTypeActivity.class)
                                    .putExtra("tag_id", ids.get(position))
                                    .putExtra("titlename", names.get(position)));
                        } catch (Exception e) {
                            ToastUtils.showToast(context, "无法点击");
                        }
                    }
                });
                // Entries whose id or name is empty are skipped, but indices stay aligned: for ids
                // ["3","","7"] only views 0 and 2 are added, and tapping the second visible tag
                // opens id "7".
                if (!ids.get(i).equals("") && !names.get(i).equals("")) {
                    // Passing the current child count appends each tag after the ones already
                    // added.
                    bottomTagLayout.addView(view, bottomTagLayout.getChildCount());
                }
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The full-span rule applies only when the item is laid out by a
        // StaggeredGridLayoutManager.
        if (isFullSpanItem(holder)) {
            setFullSpanIfFirst(holder, holder.getLayoutPosition());
        }
    }

    private boolean isFullSpanItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // instanceof is already false for null, so null params also give false.
        return (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams);
    }

    protected void setFullSpanIfFirst(RecyclerView.ViewHolder holder, int adapterPosition) {
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Only adapter position 0 spans every column; others are set back to false because a
        // recycled holder may have spanned fully before.
        if (holder.getAdapterPosition() == 0) {
            lp.setFullSpan(true);
        } else {
            lp.setFullSpan(false);
        }
    }
}
