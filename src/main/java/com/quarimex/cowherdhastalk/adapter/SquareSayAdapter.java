/*
 * Renders one social-feed post per row and wires every tap in it to a destination screen. Each
 * convert call hides or shows the avatar badge, the text, one of three attachment layouts (single
 * image, talk card or three-column grid), the comment preview with its reply label, the topic
 * name, and the upvote state. Nested image and comment lists get fresh adapters on every bind.
 * Upvoting calls the API only for logged-in users and, on success, updates the bound item and
 * redraws the row. Most taps start SayDetailActivity with the post id and a source marker.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.SquareBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.previewphoto.SquarePreviewActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.NetUtils;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SquareSayAdapter extends BaseQuickAdapter<SquareBean.DataBean, BaseViewHolder> {

    private Context context;

    /**
     * These row-level views and adapters are shared fields, not per-row state. Each bind that
     * shows a grid overwrites them with that row's objects, so they refer only to the most
     * recently bound grid.
     */
    private RecyclerView imageRecycler; // 图片

    private GridLayoutManager gridLayoutManager; // 布局
    private SquareSayImageAdapter imageAdapter; // 适配器

    /**
     * Replaced on each bind that has comments, like the image fields above.
     */
    private RecyclerView commentRecycler; // 评论
    private LinearLayoutManager commentLayoutManager;
    private SquareSampleTextAdapter commentAdapter;

    private SpacesItemDecoration itemDecoration; // 间距

    /**
     * Private "Cookie" preferences; the upvote click reads the "islogin" flag from here.
     */
    private SharedPreferences cookiePreferences;

    /**
     * Picks the extras sent by the comment-icon click; the default 0 matches neither branch there.
     */
    private int sourceType = 0;

    public SquareSayAdapter(Context context, List<SquareBean.DataBean> sourceList) {
        // Rows are inflated from item_say by the base adapter.
        super(context, R.layout.item_say, sourceList);
        this.context = context;
        cookiePreferences = this.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SquareBean.DataBean item, final int position) {
        // 更多按钮
        holder.setVisible(R.id.rl_say_more, false);

        // 头像
        holder.setOnClickListener(R.id.iv_say_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewUserDetailActivity.class).putExtra("author_id", item.getUser_id());
                // NEW_TASK is required because the stored context may not be an Activity, and
                // starting an activity from a non-Activity context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_say_head), item.getUser_image());
        // 星星标识
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setVisible(R.id.iv_say_star, false);
        } else {
            holder.setVisible(R.id.iv_say_star, true);
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_say_star), item.getIcon());
        }
        // 作者姓名
        holder.setText(R.id.tv_author_name, item.getUser_name());

        // 文字
        if (!TextUtils.isEmpty(item.getSs_content())) {
            holder.setVisible(R.id.tv_say_content, true);
            holder.setText(R.id.tv_say_content, item.getSs_content());
        } else {
            holder.setVisible(R.id.tv_say_content, false);
        }
        // holder.getPosition() is read when tapped, so the detail screen gets the row's position
        // at click time, not at bind time.
        holder.setOnClickListener(R.id.rl_top_say, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sayDetail = new Intent(context, SayDetailActivity.class).putExtra("ss_id", item.getSs_id()).putExtra("fromWhere", 2).putExtra("allPosition", holder.getPosition());
                sayDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sayDetail);
            }
        });

        // 图片
        if (item.getSs_attach_list() != null && item.getSs_attach_list().size() > 0) {
            holder.setVisible(R.id.rl_say_image, true);
            // Exactly one attachment of type 0 uses the single large image. Exactly one of type 1
            // uses the talk card. Anything else, including one attachment of another type, falls
            // to the grid.
            if (item.getSs_attach_list().size() == 1 && item.getSs_attach_list().get(0).getSsa_type() == 0) {
                holder.setVisible(R.id.rl_sample_image, true).setVisible(R.id.say_recycler, false).setVisible(R.id.rl_talk, false);
                if (NetUtils.isNetworkConnected(context)) {
                    FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_say_image), item.getSs_attach_list().get(0).getSsa_content());
                } else {
                    // Without a network the view is not given the URL. A prefetch is started
                    // instead; success does nothing, and only failure sets the placeholder.
                    FrescoImageLoader.prefetchImage(item.getSs_attach_list().get(0).getSsa_content(), new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            ((SimpleDraweeView) holder.getView(R.id.iv_say_image)).setImageResource(R.mipmap.icon_placeholder);
                        }
                    });
                }
                // Hide the animated-format badge first, because views are recycled. Show it again
                // only when the URL contains ".gif" or ".webp".
                holder.getView(R.id.iv_say_corner).setVisibility(View.GONE);
                if (item.getSs_attach_list().get(0).getSsa_content().contains(".gif") || item.getSs_attach_list().get(0).getSsa_content().contains(".webp")) {
                    holder.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);
                }
                bindImageClick(holder, item);
            } else if (item.getSs_attach_list().size() == 1 && item.getSs_attach_list().get(0).getSsa_type() == 1) {
                holder.setVisible(R.id.rl_sample_image, false).setVisible(R.id.say_recycler, false).setVisible(R.id.rl_talk, true);
                // The talk card shows the attachment's cover, author avatar, title and author
                // name.
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_talk_bg), item.getSs_attach_list().get(0).getImage());
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_talk_head), item.getSs_attach_list().get(0).getAuthor_image());
                holder.setText(R.id.tv_talk_name, item.getSs_attach_list().get(0).getTitle()).setText(R.id.tv_talk_author_name, item.getSs_attach_list().get(0).getAuthor());
                bindTalkClick(holder, item);
            } else {
                holder.setVisible(R.id.rl_sample_image, false).setVisible(R.id.say_recycler, true).setVisible(R.id.rl_talk, false);
                imageRecycler = (RecyclerView) holder.getView(R.id.say_recycler);
                // Nested scrolling is off so the inner grid scrolls with the outer list rather
                // than on its own.
                imageRecycler.setNestedScrollingEnabled(false);
                gridLayoutManager = new GridLayoutManager(context, 3);
                imageAdapter = new SquareSayImageAdapter(context, item.getSs_attach_list());
                imageRecycler.setLayoutManager(gridLayoutManager);
                imageRecycler.setAdapter(imageAdapter);
                // Must run after imageAdapter is assigned just above, because bindImagePreview
                // sets the listener on whatever that field currently holds.
                bindImagePreview(item);
            }
        } else {
            holder.setVisible(R.id.rl_say_image, false);
        }

        // 评论
        if (item.getSs_comment_list().size() > 0) {
            holder.setVisible(R.id.iv_comment, false);
            commentRecycler = (RecyclerView) holder.getView(R.id.comment_recycler);
            holder.setVisible(R.id.comment_recycler, true);
            // Below three comments the label offers a plain reply. From three up it shows the
            // total, and the tap also passes isOpenSoft true.
            if (item.getSs_commentcount() < 3) {
                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", item.getSs_id());
                        intent.putExtra("fromWhere", 2);
                        intent.putExtra("allPosition", holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_comment_stat, "点击回复");
            } else {
                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", item.getSs_id());
                        intent.putExtra("isOpenSoft", true);
                        intent.putExtra("fromWhere", 2);
                        intent.putExtra("allPosition", holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // For a comment count of 5 this shows "更多5条回复".
                holder.setText(R.id.tv_comment_stat, "更多" + item.getSs_commentcount() + "条回复");
            }

            commentLayoutManager = new LinearLayoutManager(context);
            commentAdapter = new SquareSampleTextAdapter(context, item.getSs_comment_list());
            commentRecycler.setLayoutManager(commentLayoutManager);
            commentRecycler.setAdapter(commentAdapter);
            // Tapping any comment row opens the post's detail; the tapped comment's index is not
            // sent.
            commentAdapter.notifyDataSetChanged();
            commentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", item.getSs_id());
                    intent.putExtra("fromWhere", 2);
                    intent.putExtra("position", holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            // With no comments the preview list is hidden and the comment icon is shown instead.
            holder.setText(R.id.tv_comment_stat, "点击回复");
            holder.setVisible(R.id.comment_recycler, false);
            holder.setVisible(R.id.iv_comment, true);
            holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", item.getSs_id());
                    intent.putExtra("fromWhere", 2);
                    intent.putExtra("allPosition", holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // 所属圈子
        if (!TextUtils.isEmpty(item.getTopic_name())) {
            holder.setText(R.id.tv_say_group_name, item.getTopic_name());
            holder.setVisible(R.id.tv_say_group_name, true);
        } else {
            holder.setVisible(R.id.tv_say_group_name, false);
        }

        // 时间 赞 评论
        holder.setText(R.id.tv_say_time, TimeUtils.formatRelativeTime(item.getSs_dt()))
                .setText(R.id.tv_new_zan_count, "" + item.getSs_upvotecount())
                .setText(R.id.tv_new_comment_count, "" + item.getSs_commentcount());
        // An upvote flag of 1 shows the filled icon and the highlight colour. Any other value
        // shows the plain icon in grey.
        if (item.getSs_isupvote() == 1) {
            holder.setImageResource(R.id.iv_new_zan, R.mipmap.icon_had_zan);
            holder.setTextColor(R.id.tv_new_zan_count, Color.parseColor("#fe7b5d"));
        } else {
            holder.setImageResource(R.id.iv_new_zan, R.mipmap.icon_new_zan);
            holder.setTextColor(R.id.tv_new_zan_count, Color.parseColor("#999999"));
        }

        holder.setOnClickListener(R.id.iv_new_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SayDetailActivity.class);
                intent.putExtra("ss_id", item.getSs_id());
                // sourceType 1 sends fromWhere 2 with allPosition; 2 sends fromWhere 1 with
                // position. Any other value sends neither. The position is the bind-time value
                // captured by this closure.
                if (sourceType == 1) {
                    intent.putExtra("fromWhere", 2);
                    intent.putExtra("allPosition", position);
                } else if (sourceType == 2) {
                    intent.putExtra("fromWhere", 1);
                    intent.putExtra("position", position);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.iv_new_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Logged-in users can only add an upvote; taps
                // on an already-upvoted post do nothing.
                if (cookiePreferences.getBoolean("islogin", false)) {
                    if (item.getSs_isupvote() == 0) {
                        ApiClient.getInstance().upvoteSs(item.getSs_id(), new JsonResponseCallback<ClickZanBean>() {
                            @Override
                            public void onResult(ClickZanBean response) {
                                // Result 0 counts as success. The item is changed in place, for
                                // example count 4 to 5 with the flag set to 1, and the row is
                                // rebound so convert redraws icon, colour and count.
                                if (response.getResult() == 0) {
                                    item.setSs_isupvote(1);
                                    item.setSs_upvotecount(item.getSs_upvotecount() + 1);
                                    int currentPosition = holder.getAdapterPosition();
                                    // The holder may be detached by the time the response arrives.
                                    // NO_POSITION then skips the refresh, though the item is
                                    // already updated.
                                    if (currentPosition != RecyclerView.NO_POSITION) {
                                        notifyItemChanged(currentPosition);
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * A grid tap on Wi‑Fi may animate the cell in place instead of opening the preview. Every
     * other path ends in SquarePreviewActivity at the tapped index.
     */
    private void bindImagePreview(final SquareBean.DataBean dataBean) {
        imageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                try {
                    if (NetUtils.isWifiConnected(context)) {
                        final Drawable imageDrawable = ((ImageView) view.findViewById(R.id.iv_item_say)).getDrawable();
                        // A non-animated drawable whose URL names a GIF or WebP is reloaded with
                        // autoplay, and the tap ends there.
                        if (!(imageDrawable instanceof Animatable)) {
                            if (dataBean.getSs_attach_list().get(position1).getSsa_content().contains(".gif") || dataBean.getSs_attach_list().get(position1).getSsa_content().contains(".webp")) {
                                FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) view.findViewById(R.id.iv_item_say), dataBean.getSs_attach_list().get(position1).getSsa_content());
                                return;
                            }
                        } else {
                            Animatable animatable = (Animatable) imageDrawable;
                            // An animation that is stopped is started and the tap ends. One
                            // already running falls through to the preview.
                            if (!animatable.isRunning()) {
                                animatable.start();
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, SquarePreviewActivity.class);
                intent.putExtra("position", position1);
                // The cast needs the attachment list to be an ArrayList at runtime. It runs
                // outside the try, so a failure here is not caught.
                intent.putParcelableArrayListExtra("imageList", ((ArrayList) dataBean.getSs_attach_list()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The talk card opens the player for the piece named by the first attachment.
     */
    private void bindTalkClick(BaseViewHolder holder, final SquareBean.DataBean item) {
        holder.setOnClickListener(R.id.rl_talk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, NewTalkPlayActivity.class);
                // For type-1 attachments the content field must hold a decimal integer; otherwise
                // parseInt throws NumberFormatException.
                intent1.putExtra("piece_id", Integer.parseInt(item.getSs_attach_list().get(0).getSsa_content()));
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
    }

    /**
     * Handles taps on the single large image: on Wi‑Fi it may replay a GIF in place, otherwise it
     * opens the preview at index 0.
     */
    private void bindImageClick(BaseViewHolder holder, final SquareBean.DataBean dataBean) {
        holder.setOnClickListener(R.id.iv_say_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetUtils.isWifiConnected(context)) {
                        // A non-animated drawable on Wi‑Fi whose URL contains ".gif" is reloaded
                        // through Glide as a GIF, with the placeholder shown meanwhile, and no
                        // preview opens.
                        if (!(((ImageView) v).getDrawable() instanceof Animatable)) {
                            if (dataBean.getSs_attach_list().get(0).getSsa_content().contains(".gif") || dataBean.getSs_attach_list().get(0).getSsa_content().contains(".gif")) {
                                GlideUtils
                                        .withContext(context)
                                        .asGif()
                                        .load(dataBean.getSs_attach_list().get(0).getSsa_content())
                                        .placeholder(R.mipmap.icon_placeholder)
                                        .into((ImageView) v);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached off Wi‑Fi, for an animated drawable, for a non-GIF URL, or after a
                // caught exception.
                Intent intent = new Intent(context, SquarePreviewActivity.class);
                intent.putExtra("position", 0);
                intent.putParcelableArrayListExtra("imageList", ((ArrayList) dataBean.getSs_attach_list()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
