/*
 * Binds feed items into a RecyclerView list with one shared item layout, showing one of three
 * sections by item type: type 0 gets tags, counts, time and series info; type 1 gets a single
 * image sized to the bitmap's aspect ratio; type 4 gets a recording card with a topic link.
 * convert fills the holder for each item and calls addTagViews, which reads the bottomTagLayout
 * field that convert has just set. refreshData swaps the whole list and the layout mode. Click
 * listeners open author, topic or second-level tag screens with FLAG_ACTIVITY_NEW_TASK, because
 * they start from the stored context.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.play.RoundImageView;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-bind working values in fields, not locals, so each convert call overwrites what the
 * previous bind left there.
 */
public class TextHotAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {
    /**
     * Holds the author name cut to at most 8 characters for the current bind; both type 0 and type
     * 4 read it.
     */
    private String authorName;
    private int unusedCounter;
    /**
     * When it equals 1, the creation time in type 0 items is hidden; any other value shows it.
     */
    private int layoutMode;
    /**
     * Written by the type 1 image callback; they hold the last loaded bitmap's size, with 750x1000
     * used in place of zero.
     */
    private int imageWidth;
    private int imageHeight;


    /**
     * Reassigned for each inflated tag row in addTagViews; only the current row's reference is
     * kept.
     */
    private TextView tagNameView;
    private LinearLayout bottomTagLayout;
    /**
     * Replaced by the bean's own lists when a type 0 item has tags, so these initial empty lists
     * are only defaults.
     */
    private List<String> tagNames = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private Context context;
    private RelativeLayout topPieceLayout;
    private RecyclerView recyclerView;


    /**
     * Every item uses R.layout.item_most_new, and per-type sections inside it are shown or hidden
     * in convert.
     */
    public TextHotAdapter(Context context, int layoutMode) {
        super(context, R.layout.item_most_new);
        this.context = context;
        this.layoutMode = layoutMode;
    }

    /**
     * 刷新adapter
     */
    public void refreshData(List<MostHotBean.DataBean> data, int layoutMode) {
        // Clears and refills the base adapter's list in place rather than replacing the list
        // reference.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
        // Assigned after notifyDataSetChanged, but the rebind that call requests runs on a later
        // layout pass, so convert still reads the new mode.
        this.layoutMode = layoutMode;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MostHotBean.DataBean bean, int position) {
        // These fields point at the current holder's views; addTagViews adds rows to
        // bottomTagLayout, so it must run after this assignment.
        topPieceLayout = holder.getView(R.id.rl_piece_top);
        bottomTagLayout = holder.getView(R.id.ll_bottom_tag);
        // Records which item this holder now shows, so a late image callback can tell it was reused.
        holder.itemView.setTag(R.id.iv_find_bg, bean);

        // Example: an author "ABCDEFGHIJ" (10 chars) is shown as "ABCDEFGH"; names of 8 or fewer
        // chars are kept whole.
        if (bean.getAuthor().length() > 8) {
            authorName = bean.getAuthor().substring(0, 8);
        } else {
            authorName = bean.getAuthor();
        }
        // A recycled holder still has the tag rows of its previous item, so they are cleared for
        // every type before any new rows are added.
        bottomTagLayout.removeAllViews();
        if (bean.getType() == 0) {
            // Tags are drawn only when both the id list and the name list are non-null and
            // non-empty.
            if (bean.getTag_names() != null && bean.getTag_names().size() > 0 && bean.getTags() != null && bean.getTags().size() > 0) {
                tags = bean.getTags();
                tagNames = bean.getTag_names();
                addTagViews(tags, tagNames);
            }
            if (layoutMode == 1) {
                holder.setVisible(R.id.tv_new_time, false);
            } else {
                holder.setVisible(R.id.tv_new_time, true);
            }
            // Shows the top and header sections for a normal post and hides the single-image and
            // recording sections that other types use in the same layout.
            holder.setVisible(R.id.rl_item_top, true).setVisible(R.id.iv_find_bg, false).setVisible(R.id.rl_record_tag, false).setVisible(R.id.rl_main_piece_head, true);
            FrescoImageLoader.loadAutoPlayImage(holder.getView(R.id.iv_new_bg), bean.getImage_thumbnail());
            FrescoImageLoader.loadImage(holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            if (!TextUtils.isEmpty(bean.getIcon())) {//V等级字段
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadAutoPlayImage(holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }
            holder.setText(R.id.tv_new_zan_count, "" + bean.getLike_count()).setText(R.id.tv_new_comment_count, "" + bean.getComment_count()).setText(R.id.tv_new_name, authorName).setText(R.id.tv_click_count, bean.getRead_count() + " 次点击");
            // create_time is cast to long before it is formatted as a relative time.
            holder.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime((long) (bean.getCreate_time())));
            // A positive series id marks a serialized item: the title becomes "更新至：" plus the
            // title, the description shows the series name, and the author name turns orange.
            if (bean.getSeries_id() > 0) {       // 更新至第几多少集
                holder.setTextColor(R.id.tv_new_name, Color.parseColor("#fe7b5d"));
                holder.setText(R.id.tv_title, "更新至：" + bean.getTitle());
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_new_desc, bean.getSeries_name());
                holder.setVisible(R.id.iv_main_serialize_logo, true);   // 连载标志
            } else {  // 标题字段
                holder.setVisible(R.id.tv_title, false);
                holder.setText(R.id.tv_new_desc, bean.getTitle());
                holder.setTextColor(R.id.tv_new_name, Color.parseColor("#999999"));
                holder.setVisible(R.id.iv_main_serialize_logo, false);   // 连载标志
            }
        } else if (bean.getType() == 1) {
            try {
                holder.setVisible(R.id.rl_item_top, false).setVisible(R.id.iv_find_bg, true).setVisible(R.id.rl_record_tag, false).setVisible(R.id.rl_main_piece_head, false);
                // Loads the thumbnail as a Bitmap first, only to learn its pixel size; the view is
                // resized from that and the image is then loaded again into the view.
                GlideUtils.withContext(context).asBitmap()
                        .load(bean.getImage_thumbnail())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // Glide may answer after this holder was rebound to another item;
                                // the identity check against the tag set at the top of convert
                                // drops such stale results.
                                if (holder.itemView.getTag(R.id.iv_find_bg) != bean) {
                                    return;
                                }
                                imageWidth = bitmap.getWidth();
                                imageHeight = bitmap.getHeight();
                                // A zero width would make the height division below fail, so 750
                                // stands in; a zero height falls back to 1000 for the same ratio.
                                if (imageWidth == 0) {
                                    imageWidth = 750;
                                }
                                if (imageHeight == 0) {
                                    imageHeight = 1000;
                                }
                                final RoundImageView imageView = holder.getView(R.id.iv_find_bg);
                                int newWidth = ScreenUtils.dpToPx(context, 175.0F);
                                // Multiplying before dividing keeps integer precision. Example: a
                                // 750x1000 bitmap with newWidth 525 px gives 1000*525/750 = 700 px
                                // high.
                                int newHeight = imageHeight * newWidth / imageWidth;
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = newWidth;
                                layoutParams.height = newHeight;
                                imageView.setLayoutParams(layoutParams);
                                // Loads into the now-resized view, so the image fills the
                                // 175dp-wide slot at the bitmap's own aspect ratio.
                                Glide.with(context).load(bean.getImage_thumbnail()).into(imageView);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (bean.getType() == 4) {
            // Recording items show the record section and the author header but hide the post top
            // and the single image.
            holder.setVisible(R.id.rl_item_top, false).setVisible(R.id.iv_find_bg, false).setVisible(R.id.rl_record_tag, true).setVisible(R.id.rl_main_piece_head, true);
            FrescoImageLoader.loadAutoPlayImage
                    (holder.getView(R.id.iv_record_bg), bean.getImage_thumbnail());
            holder.setText(R.id.tv_record_author_name, authorName);
            holder.setText(R.id.tv_group_name, bean.getTopic_name());
            holder.setText(R.id.tv_play_count, bean.getRead_count() + "");
            holder.setText(R.id.tv_record_desc, bean.getTitle());
            FrescoImageLoader.loadImage(holder.getView(R.id.iv_new_header), bean.getAuthor_image());
            if (!TextUtils.isEmpty(bean.getIcon())) {//V等级字段
                holder.setVisible(R.id.iv_author_level, true);
                FrescoImageLoader.loadImage(holder.getView(R.id.iv_author_level), bean.getIcon());
            } else {
                holder.setVisible(R.id.iv_author_level, false);
            }
            //录音话题点击跳转事件
            holder.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's topic id to the topic screen; the flag is needed because
                    // the stored context may not be an Activity.
                    Intent intent = new Intent(context, GroupActivity.class);
                    intent.putExtra("topic_id", bean.getTopic_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        // Set for every type, including type 1 where the header is hidden, so the listener cannot
        // be tapped there.
        holder.setOnClickListener(R.id.rl_main_piece_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authors with an id of 0 or less open nothing.
                if (bean.getAuthor_id() > 0) {
                    Intent intent1 = new Intent(context.getApplicationContext(), NewUserDetailActivity.class);
                    intent1.putExtra("author_id", bean.getAuthor_id());
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        });
    }

    /**
     * Inflates one row per tag id, tags it with its index and appends it to bottomTagLayout, which
     * convert must have set for the current holder.
     */
    private void addTagViews(final List<String> tags, final List<String> tagNames) {
        if (tags.size() > 0 && tagNames.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                RelativeLayout itemLayout = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
                // 标签名称
                tagNameView = (TextView) itemLayout.findViewById(R.id.tv_tag_name);
                tagNameView.setText(tagNames.get(i));
                // Stores the loop index on the view so the shared listener can look up the
                // matching id and name on click.
                tagNameView.setTag(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 20, 0);
                itemLayout.setLayoutParams(layoutParams);
                //添加二级分类里的标签
                tagNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the index stored at inflate time; the lists captured here are the
                        // ones passed in, not later field values.
                        int postion = (Integer) v.getTag();
                        Intent intent = new Intent(context, SencondTypeActivity.class);
                        intent.putExtra("tag_id", tags.get(postion));
                        intent.putExtra("titlename", tagNames.get(postion));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });


                // Rows whose id or name is an empty string are built but never attached, so they
                // do not show.
                if (tags.get(i).equals("") || tagNames.get(i).equals("")) {
                    continue;
                } else {
                    // Appends at the current child count, keeping tag order the same as the list
                    // order.
                    bottomTagLayout.addView(itemLayout, bottomTagLayout.getChildCount());
                }
            }
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Lets the first item span all columns of a staggered grid, but only when its holder is a
        // HeadViewHolder.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getAdapterPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Other holder types at position 0 keep their single-column layout params unchanged.
            if (holder instanceof HeadViewHolder) {
                sgLayoutParams.setFullSpan(true);
            }
        }
    }
}
