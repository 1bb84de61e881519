/*
 * Binds a mixed feed of entries into RecyclerView rows, choosing one of four layouts by view type
 * and filling each with text, images and click handlers that open other activities. convert casts
 * each item to a DataBean, and convertItem dispatches on view types 1 to 4 to bindSayItem,
 * bindRawItem, bindStoryItem or bindRecordItem. Some fields are shared scratch state between
 * binds: ssAttach and bottomTagLayout are overwritten by each story or record bind and read right
 * after by addTagViews, and imageAdapter holds the grid adapter of the latest multi-image row.
 * Images load through Fresco or Glide, and a successful upvote updates the bean and rebinds the
 * whole list.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.discover.RecommendActivity;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.previewphoto.DynamicPreviewActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Used for every image load and every startActivity call; each intent adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity.
     */
    private Context context;
    /**
     * Grid adapter created by the most recent multi-image say bind; setImageItemClick reads this
     * field, so it must be assigned before that call.
     */
    private NewSayImageAdapter imageAdapter;
    /**
     * Same list handed to the base adapter; bindRawItem scans it for entries whose ss_type is 2.
     */
    private List<NewDynamicBean.DataBean> dataList;
    /**
     * Starts empty and is replaced by bindRawItem with the recommend_user list of a type-2 entry,
     * so the placeholder appended there lands in that bean's own list.
     */
    List<NewDynamicBean.DataBean.RecommendUserBean> recommendUsers = new ArrayList<>();
    /**
     * Tag container of the story row being bound; bindStoryItem sets it before addTagViews appends
     * children to it.
     */
    private LinearLayout bottomTagLayout;
    /**
     * Attachment of the story or record item currently being bound; every such bind overwrites it.
     */
    private NewDynamicBean.DataBean.SsAttachBean ssAttach;
    /**
     * Guards the one-time append of the placeholder user; once true, later raw binds reuse the
     * list without adding another placeholder until setRecommendAdded(false) is called.
     */
    private boolean recommendAdded;

    /**
     * The base adapter passes items as Object; every item in this adapter is expected to be a
     * DataBean, otherwise the cast throws.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (NewDynamicBean.DataBean) item);
    }

    /**
     * Registers the four view types and their layouts; the view type of each row alone decides
     * which bind method convertItem runs.
     */
    public DynamicAdapter(Context context, List<NewDynamicBean.DataBean> data) {
        super(data);
        this.context = context;
        this.dataList = data;
        addItemType(1, R.layout.item_say);
        addItemType(2, R.layout.layout_raw);
        addItemType(3, R.layout.layout_story);
        addItemType(4, R.layout.layout_record);
    }

    /**
     * Clearing the flag lets the next bindRawItem append a fresh placeholder, for example after
     * the recommended users were replaced.
     */
    public void setRecommendAdded(boolean isAdded) {
        this.recommendAdded = isAdded;
    }

    /**
     * Any view type other than 1 to 4 falls through the switch and leaves the row with whatever
     * its views last showed.
     */
    protected void convertItem(BaseViewHolder helper, final NewDynamicBean.DataBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                bindSayItem(helper, item);
                break;
            case 2:
                bindRawItem(helper);
                break;
            case 3:
                bindStoryItem(helper, item);
                break;
            case 4:
                bindRecordItem(helper, item);
                break;
        }
    }

    /**
     * Decodes the image at most 350 by 604 pixels to save memory, and reuses the view's current
     * controller through setOldController, which suits recycled rows; animations autoplay so
     * animated thumbnails move.
     */
    private static void loadResizedImage(SimpleDraweeView draweeView, String imageUrl) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(new ResizeOptions(350, 604))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .build();

        draweeView.setController(controller);
    }

    /**
     * Fills the record layout from the item's attachment: author, thumbnail, like and play counts,
     * relative time and title, then wires the group, top area and avatar clicks.
     */
    private void bindRecordItem(BaseViewHolder helper, final NewDynamicBean.DataBean item) {

        CircleImageView ivHead = helper.getView(R.id.iv_head);
        CircleImageView ivStar = helper.getView(R.id.iv_story_star);
        TextView tvAuthorName = helper.getView(R.id.tv_author_name);

        ssAttach = item.getSs_attach();
        // Hiding or showing the badge on every bind matters because rows are recycled; otherwise a
        // row would keep the previous item's visibility.
        if (TextUtils.isEmpty(item.getIcon())) {
            ivStar.setVisibility(View.GONE);
        } else {
            ivStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getIcon()).into(ivStar);
        }
        // Avatar and name come from the attachment, while the avatar click below opens the item's
        // own user_id.
        GlideUtils.withContext(context).load(ssAttach.getAuthor_image()).placeholder(R.mipmap.icon_empty_head).into(ivHead);
        tvAuthorName.setText(ssAttach.getAuthor());

        // With no thumbnail the view is given a null URI so a recycled row does not keep showing
        // the previous item's image.
        if(!TextUtils.isEmpty(ssAttach.getImage_thumbnail())){
            loadResizedImage((SimpleDraweeView)helper.getView(R.id.iv_record_bg), ssAttach.getImage_thumbnail());
        } else {
            ((SimpleDraweeView)helper.getView(R.id.iv_record_bg)).setImageURI((Uri) null);
        }
        helper.setText(R.id.tv_new_zan_count, ssAttach.getPiece_like_count()+"");
        helper.setText(R.id.tv_play_count, ssAttach.getPiece_read_count() + "");
        helper.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime(ssAttach.getSsa_dt()));
        helper.setText(R.id.tv_record_title, ssAttach.getTitle());
        // Unlike the story row, the group name is set here without hiding the view when the name
        // is empty.
        helper.setText(R.id.tv_group_name, item.getTopic_name());

        helper.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("topic_id", item.getTopic_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        helper.setOnClickListener(R.id.rl_top, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ssa_content carries the piece id as a decimal string, so "42" becomes the int
                // extra piece_id 42 for RecordPlayActivity.
                Intent intent = new Intent(context, RecordPlayActivity.class).putExtra("piece_id",Integer.parseInt(item.getSs_attach().getSsa_content()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        helper.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewUserDetailActivity.class).putExtra("author_id",
                        item.getUser_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Fills the story layout from the item's attachment and rebuilds its row of tag chips; a tap
     * on the top area opens NewTalkPlayActivity instead of the record player.
     */
    private void bindStoryItem(BaseViewHolder helper, final NewDynamicBean.DataBean item) {
        CircleImageView ivHead = helper.getView(R.id.iv_head);
        CircleImageView ivStar = helper.getView(R.id.iv_story_star);
        TextView tvAuthorName = helper.getView(R.id.tv_author_name);
        SimpleDraweeView ivStoryBg = helper.getView(R.id.iv_story_bg);
        TextView tvStoryTitle = helper.getView(R.id.tv_story_title);
        TextView tvSendTime = helper.getView(R.id.tv_send_time);
        TextView tvNewCommentCount = helper.getView(R.id.tv_new_comment_count);
        TextView tvNewZanCount = helper.getView(R.id.tv_new_zan_count);
        bottomTagLayout = helper.getView(R.id.ll_bottom_tag);
        // Clears chips left from the previous binding of this recycled row; without it tags would
        // pile up on every rebind.
        bottomTagLayout.removeAllViews();

        // Must be assigned before the tag check at the end, which reads the tags through this
        // field.
        ssAttach = item.getSs_attach();
        if (TextUtils.isEmpty(item.getIcon())) {
            ivStar.setVisibility(View.GONE);
        } else {
            ivStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getIcon()).into(ivStar);
        }
        GlideUtils.withContext(context).load(ssAttach.getAuthor_image()).placeholder(R.mipmap.icon_empty_head).into(ivHead);
        tvAuthorName.setText(ssAttach.getAuthor());
        if(!TextUtils.isEmpty(ssAttach.getImage_thumbnail())){
            loadResizedImage(ivStoryBg, ssAttach.getImage_thumbnail());
        } else {
            ivStoryBg.setImageURI((Uri) null);
        }
        tvStoryTitle.setText(ssAttach.getTitle());
        tvSendTime.setText(TimeUtils.formatRelativeTime(ssAttach.getSsa_dt()));
        // Counts are turned into strings because TextView.setText with an int treats the value as
        // a string resource id.
        tvNewCommentCount.setText(ssAttach.getPiece_comment_count() + "");
        tvNewZanCount.setText(ssAttach.getPiece_like_count() + "");
        TextView tvGroupName = helper.getView(R.id.tv_group_name);
        // The group label is hidden when there is no topic name, and shown again otherwise so
        // recycled rows recover it.
        if (TextUtils.isEmpty(item.getTopic_name())) {
            tvGroupName.setVisibility(View.GONE);
        } else {
            tvGroupName.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_group_name, item.getTopic_name());
        }
        helper.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("topic_id", item.getTopic_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        helper.setOnClickListener(R.id.rl_story_top, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses ssa_content as the piece id, as in the record row, but opens
                // NewTalkPlayActivity.
                Intent intent = new Intent(context, NewTalkPlayActivity.class).putExtra("piece_id",Integer.parseInt(item.getSs_attach().getSsa_content()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        helper.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewUserDetailActivity.class).putExtra("author_id",
                        item.getUser_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Chips are only built when both the tag ids and their names are present and non-empty;
        // the two lists are paired by index.
        if (ssAttach.getTag_names_list() != null && ssAttach.getTag_names_list().size() > 0 && ssAttach.getTags() != null && ssAttach.getTags().size() > 0) {
            addTagViews(ssAttach.getTags(), ssAttach.getTag_names_list());
        }

    }

    /**
     * Inflates one chip per tag id and appends it to bottomTagLayout, reading names by the same
     * index, so titleNames needs at least as many entries as tagIds. Example: ids "7","9" with
     * names "A","B" give two chips; tapping the second reads its tag 1 and opens
     * SencondTypeActivity with tag_id "9" and titlename "B".
     */
    private void addTagViews(final List<String> tagIds, final List<String> titleNames) {

        if (tagIds.size() > 0 && titleNames.size() > 0) {
            for (int i = 0; i < tagIds.size(); i++) {

                // Inflated with the application context and no parent, so the chip has no layout
                // params until they are set below.
                final RelativeLayout tagLayout = (RelativeLayout) View.inflate(context.getApplicationContext(), R.layout.item_tag, null);
                final TextView tagName = (TextView) tagLayout.findViewById(R.id.tv_tag_name);
                tagName.setText(titleNames.get(i));
                // The loop index is stored on the view and read back in onClick to pick the
                // matching id and name.
                tagName.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the 20-pixel gap after each chip is not scaled
                // by screen density.
                params.setMargins(0, 0, 20, 0);//4个参数按顺序分别是左、上、右、下
                tagLayout.setLayoutParams(params);
                tagName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int titlePostion = (int) v.getTag();
                        Intent intent = new Intent(context, SencondTypeActivity.class);
                        intent.putExtra("tag_id", tagIds.get(titlePostion));
                        intent.putExtra("titlename", titleNames.get(titlePostion));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });

                // Chips whose id or name is empty are built but never added, yet they still
                // consume their index, keeping the stored positions aligned with both lists.
                if (!tagIds.get(i).equals("") && !titleNames.get(i).equals("")) {

                    // Adding at getChildCount appends, so chips keep the order of the lists.
                    bottomTagLayout.addView(tagLayout, bottomTagLayout.getChildCount());
                }
            }

        }

    }

    /**
     * Builds the horizontal row of recommended users for the type-2 layout. It scans the whole
     * data list, so if several entries have ss_type 2 the last one wins; if none has, the
     * previously held list is kept.
     */
    private void bindRawItem(BaseViewHolder helper) {
        RecyclerView ryRaw = helper.getView(R.id.ry_raw);

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getSs_type() == 2) {
                recommendUsers = dataList.get(i).getRecommend_user();
            }
        }
        // Placeholder user with id 0; the click handler below sends ids of 0 or less to
        // RecommendActivity instead of a profile.
        NewDynamicBean.DataBean.RecommendUserBean recommendUserBean = new NewDynamicBean.DataBean.RecommendUserBean();
        recommendUserBean.setUser_id(0);
        if (!recommendAdded) {
            // Inserting at size() appends, so the placeholder becomes the last tile, for example
            // after three users it is at position 3.
            recommendUsers.add(recommendUsers.size(), recommendUserBean);
            recommendAdded = true;
        }
        // A new layout manager and RowAdapter are created on every bind of this row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RowAdapter rowAdapter = new RowAdapter(context, recommendUsers);
        ryRaw.setLayoutManager(layoutManager);
        ryRaw.setAdapter(rowAdapter);
        rowAdapter.notifyDataSetChanged();

        rowAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Real users have positive ids and open their profile; the appended placeholder,
                // with id 0, opens RecommendActivity.
                if (recommendUsers.get(position).getUser_id() > 0) {
                    Intent intent = new Intent(context, NewUserDetailActivity.class);
                    intent.putExtra("author_id", recommendUsers.get(position).getUser_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RecommendActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the say row: header, text, attachments, comments, counts and upvote state. Attachments
     * take one of three shapes: a single image when there is exactly one of ssa_type 0, a single
     * talk card when there is exactly one of ssa_type 1, and a three-column grid otherwise.
     */
    private void bindSayItem(final BaseViewHolder holder, final NewDynamicBean.DataBean item) {
        final RelativeLayout rlSayImage = holder.getView(R.id.rl_say_image);
        RelativeLayout rlTalk = holder.getView(R.id.rl_talk);
        final SimpleDraweeView ivSayHead = holder.getView(R.id.iv_say_head);
        SimpleDraweeView ivSayStar = holder.getView(R.id.iv_say_star);
        TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        final TextView tvSayContent = holder.getView(R.id.tv_say_content);
        SimpleDraweeView ivSayImage = holder.getView(R.id.iv_say_image);
        ImageView ivCorner = holder.getView(R.id.iv_say_corner);
        RecyclerView sayRecycler = holder.getView(R.id.say_recycler);
        SimpleDraweeView ivTalkBg = holder.getView(R.id.iv_talk_bg);
        TextView tvTalkName = holder.getView(R.id.tv_talk_name);
        SimpleDraweeView ivTalkHead = holder.getView(R.id.iv_talk_head);
        TextView tvTalkAuthorName = holder.getView(R.id.tv_talk_author_name);
        TextView tvSayTime = holder.getView(R.id.tv_say_time);
        TextView tvSayCommentCount = holder.getView(R.id.tv_new_comment_count);
        TextView tvSayZanCount = holder.getView(R.id.tv_new_zan_count);
        RecyclerView ryComment = holder.getView(R.id.comment_recycler);
        ImageView ivComment = holder.getView(R.id.iv_comment);
        TextView tvCommentStat = holder.getView(R.id.tv_comment_stat);
        ImageView ivSayZan = holder.getView(R.id.iv_new_zan);

        // The more area is hidden on every bind of this layout.
        holder.setVisible(R.id.rl_say_more, false);
        if (TextUtils.isEmpty(item.getTopic_name())) {
            holder.setVisible(R.id.tv_say_group_name, false);
        } else {
            holder.setVisible(R.id.tv_say_group_name, true);
            holder.setText(R.id.tv_say_group_name, item.getTopic_name());
        }

        holder.setOnClickListener(R.id.iv_say_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewUserDetailActivity.class).putExtra("author_id",
                        item.getUser_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        holder.setOnClickListener(R.id.rl_top_say, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder.getPosition() is read when the tap happens, so the extra holds the row's
                // position at click time rather than at bind time.
                Intent intent = new Intent(context, SayDetailActivity.class).putExtra("ss_id",
                        item.getSs_id()).putExtra("fromWhere",2).putExtra("allPosition",holder.getPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Each tap that opens SayDetailActivity from this row also calls fetchAppStart
                // with the say's ss_id appended to a fixed prefix.
                AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
            }
        });
        holder.setOnClickListener(R.id.tv_say_group_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("topic_id", item.getTopic_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        FrescoImageLoader.loadImage(ivSayHead, item.getUser_image());

        // A failure while loading the badge is printed and swallowed so the rest of the row still
        // binds.
        try {
            if (TextUtils.isEmpty(item.getIcon())) {
                ivSayStar.setVisibility(View.GONE);
            } else {
                ivSayStar.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadAutoPlayImage(ivSayStar, item.getIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvAuthorName.setText(item.getUser_name());
        // Empty text hides the content view so no blank gap remains.
        if (!TextUtils.isEmpty(item.getSs_content())) {
            tvSayContent.setVisibility(View.VISIBLE);
            tvSayContent.setText(item.getSs_content());
        } else {
            tvSayContent.setVisibility(View.GONE);
        }
        if (item.getSs_attach_list() != null && item.getSs_attach_list().size() > 0) {
            rlSayImage.setVisibility(View.VISIBLE);
            // Exactly one attachment of type 0 uses the large single image and hides the grid and
            // talk card.
            if (item.getSs_attach_list().size() == 1 && item.getSs_attach_list().get(0).getSsa_type() == 0) {
                holder.setVisible(R.id.rl_sample_image, true);
                sayRecycler.setVisibility(View.GONE);
                rlTalk.setVisibility(View.GONE);
                // A null URI clears the image left by a recycled row when there is no thumbnail.
                if (!TextUtils.isEmpty(item.getSs_attach_list().get(0).getImage_thumbnail())) {
                    loadResizedImage(ivSayImage, item.getSs_attach_list().get(0).getImage_thumbnail());
                } else {
                    ivSayImage.setImageURI((Uri) null);
                }
                ivCorner.setVisibility(View.GONE);
                // The corner badge is shown when the content path contains .gif or .webp anywhere,
                // so ".../a.gif?x=1" also matches since contains is used rather than endsWith.
                if (item.getSs_attach_list().get(0).getSsa_content().contains(".gif") || item.getSs_attach_list().get(0).getSsa_content().contains(".webp")) {
                    ivCorner.setVisibility(View.VISIBLE);
                }

                setSingleImageClick(holder, item);

            } else if (item.getSs_attach_list().size() == 1 && item.getSs_attach_list().get(0).getSsa_type() == 1) {
                holder.setVisible(R.id.rl_sample_image, false);
                sayRecycler.setVisibility(View.GONE);
                rlTalk.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadImage(ivTalkBg, item.getSs_attach_list().get(0).getImage_thumbnail());
                FrescoImageLoader.loadImage(ivTalkHead, item.getSs_attach_list().get(0).getAuthor_image());
                tvTalkName.setText(item.getSs_attach_list().get(0).getTitle());
                tvTalkAuthorName.setText(item.getSs_attach_list().get(0).getAuthor());

                setTalkClick(holder, item);

            } else {
                // Every other case, including several images or one attachment of another type,
                // falls back to the grid.
                holder.setVisible(R.id.rl_sample_image, false);
                sayRecycler.setVisibility(View.VISIBLE);
                rlTalk.setVisibility(View.GONE);
                // Disabling nested scrolling keeps the grid from scrolling on its own inside the
                // outer feed.
                sayRecycler.setNestedScrollingEnabled(false);
                // Three columns, so five images fill one row of three and one of two.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                // A fresh adapter is stored in the shared field each time; setImageItemClick below
                // reads it, so the order of these calls matters.
                imageAdapter = new NewSayImageAdapter(context, item.getSs_attach_list());
                sayRecycler.setLayoutManager(manager);
                sayRecycler.setAdapter(imageAdapter);

                setImageItemClick(item);
            }
        } else {
            rlSayImage.setVisibility(View.GONE);
        }
        // When comments exist, the comment list replaces the comment icon; otherwise the icon
        // shows and the list is hidden.
        if (item.getSs_comment_list().size() > 0) {
            ivComment.setVisibility(View.GONE);
            ryComment.setVisibility(View.VISIBLE);
            // Below three comments the status text is the reply prompt; from three on it embeds
            // the total, e.g. a count of 5 puts 5 in the text, and its click also passes
            // isOpenSoft as true.
            if (item.getSs_commentcount() < 3) {
                tvCommentStat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", item.getSs_id());
                        intent.putExtra("fromWhere", 2);
                        intent.putExtra("allPosition",holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
                    }
                });
                tvCommentStat.setText("点击回复");
            } else {
                tvCommentStat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", item.getSs_id());
                        intent.putExtra("isOpenSoft",true);
                        intent.putExtra("fromWhere", 2);
                        intent.putExtra("allPosition",holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
                    }
                });
                tvCommentStat.setText("更多" + item.getSs_commentcount() + "条回复");
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Shows the comments carried in the bean; any tap on a comment opens the say's detail
            // page.
            NewSampleTextAdapter adapter = new NewSampleTextAdapter(context, item.getSs_comment_list());
            ryComment.setLayoutManager(layoutManager);
            ryComment.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", item.getSs_id());
                    intent.putExtra("fromWhere", 2);
                    intent.putExtra("allPosition", holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
                }
            });
        } else {
            // Without comments the status text and the icon both lead to the detail page.
            tvCommentStat.setText("点击回复");
            ryComment.setVisibility(View.GONE);
            ivComment.setVisibility(View.VISIBLE);
            tvCommentStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", item.getSs_id());
                    intent.putExtra("fromWhere", 2);
                    intent.putExtra("allPosition", holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
                }
            });
        }
        // Time, comment count and upvote count are refreshed on every bind, including the rebind
        // after an upvote.
        tvSayTime.setText(TimeUtils.formatRelativeTime(item.getSs_dt()));
        tvSayCommentCount.setText(item.getSs_commentcount() + "");
        tvSayZanCount.setText(item.getSs_upvotecount() + "");

        // An ss_isupvote of 1 shows the filled icon and colored count; any other value shows the
        // plain icon and grey count.
        if (item.getSs_isupvote() == 1) {
            ivSayZan.setImageResource(R.mipmap.icon_had_zan);
            tvSayZanCount.setTextColor(Color.parseColor("#fe7b5d"));
        } else {
            ivSayZan.setImageResource(R.mipmap.icon_new_zan);
            tvSayZanCount.setTextColor(Color.parseColor("#999999"));
        }

        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SayDetailActivity.class);
                intent.putExtra("ss_id", item.getSs_id());
                intent.putExtra("fromWhere",2);
                intent.putExtra("allPosition",holder.getPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AppStartRequester.fetchAppStart("V118:81:"+item.getSs_id());
            }
        });

        ivSayZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a say not yet upvoted (0) sends a request; tapping an upvoted one does
                // nothing, so there is no way to undo it here.
                if(item.getSs_isupvote() == 0){
                    ApiClient.getInstance().upvoteSs(item.getSs_id(), new JsonResponseCallback<ClickZanBean>() {
                        @Override
                        public void onResult(ClickZanBean result) {
                            // A result of 0 counts as success; the bean is updated in place, so a
                            // count of 12 becomes 13 without refetching.
                            if (result.getResult() == 0) {
                                item.setSs_isupvote(1);
                                item.setSs_upvotecount(item.getSs_upvotecount()+1);
                                // Rebinds the rows so the icon and count pick up the changed
                                // bean.
                                notifyDataSetChanged();
                            }
                        }
                        // Errors are ignored and leave the bean and icons unchanged.
                        @Override
                        public void onError(int errCode, String msg) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Opens the preview at index 0 with the whole attachment list; the cast requires that list to
     * be an ArrayList of Parcelable items, and any exception is printed instead of crashing.
     */
    private void setSingleImageClick(BaseViewHolder holder, final NewDynamicBean.DataBean item) {
        holder.setOnClickListener(R.id.iv_say_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, DynamicPreviewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) item.getSs_attach_list());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The talk card parses the first attachment's ssa_content as the piece id for
     * NewTalkPlayActivity.
     */
    private void setTalkClick(BaseViewHolder holder, final NewDynamicBean.DataBean item) {
        holder.setOnClickListener(R.id.rl_talk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewTalkPlayActivity.class).putExtra("piece_id", Integer.parseInt(item.getSs_attach_list().get(0).getSsa_content()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Attaches the click handler to whichever adapter imageAdapter holds now, so it must run right
     * after that field is set; the tapped cell's position becomes the preview's starting index,
     * e.g. the third image opens at 2.
     */
    private void setImageItemClick(final NewDynamicBean.DataBean item) {
        imageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(context, DynamicPreviewActivity.class);
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) item.getSs_attach_list());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
