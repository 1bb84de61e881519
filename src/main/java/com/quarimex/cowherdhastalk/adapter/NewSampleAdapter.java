/*
 * Binds one feed post to each row: the author header, text, attachments, a short comment list,
 * topic name, time, like and comment counts, and the click handling for all of them. convert casts
 * each item and hands it to bindView, which picks one of three attachment layouts and passes their
 * click wiring to bindImagePreview, bindTalkClick or bindImageClick. Most taps open
 * SayDetailActivity with the post's ss_id, fromWhere 1 and the row's current position, while the
 * more button posts an EventBus event instead. The recycler, manager and adapter fields are
 * overwritten on every bind, so they only refer to the row bound most recently.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.model.SayMenuRequestedEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.previewphoto.DynamicPreviewActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.NetUtils;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态通用列表adapter
 */
public class NewSampleAdapter extends BaseQuickAdapter {

    private Context context;
    private RecyclerView sayRecycler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced each time a row takes the grid layout; bindImageClick reads this field rather than
     * a parameter, so it must be set before that call.
     */
    private SayImageAdapter sayImageAdapter;
    private SpacesItemDecoration spacesItemDecoration;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView commentRecycler;
    private SampleTextAdapter sampleTextAdapter;
    private SharedPreferences sharedPreferences;
    private int index = 0;//由外部通过setIndex设置的位置
    public NewSampleAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Every item in the list must be a NewDynamicBean.DataBean, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindView(holder, (NewDynamicBean.DataBean)item);
    }


    public void setIndex(int index) {
        this.index = index;
    }

    protected void bindView(final BaseViewHolder holder, final NewDynamicBean.DataBean bean){
        // Fetched again on each bind and kept in the field, because the like listener below reads
        // its islogin flag only when the icon is tapped.
        sharedPreferences = mContext.getSharedPreferences("Cookie", Context.MODE_PRIVATE);

        holder.setOnClickListener(R.id.rl_top_say, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SayDetailActivity.class);
                intent.putExtra("ss_id", bean.getSs_id());
                intent.putExtra("fromWhere",1);
                // getPosition is read when the tap happens, not at bind time, so the extra matches
                // where the row sits at that moment.
                intent.putExtra("position",holder.getPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        //点击更多时弹出菜单
        holder.setOnClickListener(R.id.rl_say_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the menu is left to whichever subscriber gets this event from the
                // default EventBus; the event carries the row position, the author id and the post
                // id.
                org.greenrobot.eventbus.EventBus.getDefault().post(new SayMenuRequestedEvent(holder.getPosition(),bean.getUser_id(),bean.getSs_id()));
            }
        });

        //设置用户头像
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_say_head), bean.getUser_image());
        if (TextUtils.isEmpty(bean.getIcon())){
            //没有图标时隐藏
            holder.setVisible(R.id.iv_say_star,false);
        }else {
            holder.setVisible(R.id.iv_say_star,true);
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_say_star), bean.getIcon());
        }
        //设置用户名，文本内容
        holder.setText(R.id.tv_author_name, bean.getUser_name());
        if (!TextUtils.isEmpty(bean.getSs_content())){
            holder.setVisible(R.id.tv_say_content, true);
            holder.setText(R.id.tv_say_content,bean.getSs_content());
        }else {
            //如果文本为空的话就隐藏
            holder.setVisible(R.id.tv_say_content, false);
        }
        //如果集合不为空的话，进行判断
        if (bean.getSs_attach_list() != null && bean.getSs_attach_list().size()>0){
            // The layout depends on both the size and the type of the list: exactly one attachment
            // of type 0 uses the single image view, exactly one of type 1 uses the work entry, and
            // every other case uses the grid, so two images, or a single attachment of type 2,
            // both end up in the grid.
            holder.setVisible(R.id.rl_say_image,true);
            // The list is known to be non-empty here, so reading the first entry is in range.
            Log.i("currenttt",bean.getSs_attach_list().get(0).getSsa_content());
            //接下来判断
            if (bean.getSs_attach_list().size() == 1 && bean.getSs_attach_list().get(0).getSsa_type() == 0){
                //说明只有一个图片，那根据需求直接进行配置
                holder.setVisible(R.id.rl_sample_image,true).setVisible(R.id.say_recycler,false).setVisible(R.id.rl_talk,false);
                // On Wi-Fi the image is loaded into iv_say_image with auto-play, so a GIF or WebP
                // starts moving at once; otherwise this branch requests the URL through
                // prefetchImage instead of loading it into the view.
                if (NetUtils.isWifi(mContext)) {
                    //处于wifi情况，直接使用gif图
                    FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_say_image), bean.getSs_attach_list().get(0).getSsa_content());
                } else {
                    // The success callback is empty; only a failure touches the row, by setting
                    // the placeholder on the row's image view.
                    FrescoImageLoader.prefetchImage(bean.getSs_attach_list().get(0).getSsa_content(), new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            //加载失败时显示占位图
                            ((SimpleDraweeView) holder.getView(R.id.iv_say_image)).setImageResource(R.mipmap.icon_placeholder);
                        }
                    });
                }
                //加载完图片再显示gif或者webp角标
                holder.getView(R.id.iv_say_corner).setVisibility(View.GONE);
                // The badge is hidden first and shown again only when the URL contains .gif or
                // .webp, so a recycled row does not keep the badge of the post it showed before.
                if (bean.getSs_attach_list().get(0).getSsa_content().contains(".gif") || bean.getSs_attach_list().get(0).getSsa_content().contains(".webp")){
                    holder.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);
                }
                // The tap on the single image either starts an animated load or opens the preview,
                // depending on the network and on the current drawable.
                bindImagePreview(holder,bean);
            }else if (bean.getSs_attach_list().size() == 1 && bean.getSs_attach_list().get(0).getSsa_type() == 1){
                //附件类型为1，显示作品入口
                holder.setVisible(R.id.rl_sample_image,false).setVisible(R.id.say_recycler,false).setVisible(R.id.rl_talk,true);
                // The work entry shows the attachment's image and title, and its tap is wired by
                // bindTalkClick.
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_talk_bg),bean.getSs_attach_list().get(0).getImage());
                holder.setText(R.id.tv_talk_name,bean.getSs_attach_list().get(0).getTitle());
                bindTalkClick(holder,bean);
            }else {
                //其余情况（如多张图片）用recycler进行展示。
                holder.setVisible(R.id.rl_sample_image,false).setVisible(R.id.say_recycler,true).setVisible(R.id.rl_talk,false);
                sayRecycler = (RecyclerView) holder.getView(R.id.say_recycler);
                // Nested scrolling is turned off so the grid does not scroll by itself inside the
                // outer list.
                sayRecycler.setNestedScrollingEnabled(false);
                // A new three-column manager is built for each bind, because a layout manager can
                // be attached to only one RecyclerView at a time.
                gridLayoutManager = new GridLayoutManager(mContext, 3);
                //设置adapter
                sayImageAdapter = new SayImageAdapter(mContext, bean.getSs_attach_list());
                sayRecycler.setLayoutManager(gridLayoutManager);
                // bindImageClick, called right after this, attaches its listener to the
                // sayImageAdapter field, so the field has to be set here first.
                sayRecycler.setAdapter(sayImageAdapter);

                //给image的recycler设置点击事件
                bindImageClick(bean);

            }

        }else {
            //说明集合为空,只有文字没有图片（包括gif图）
            holder.setVisible(R.id.rl_say_image,false);
        }

        //适配朋友圈的评论功能
        if (bean.getSs_comment_list().size() > 0){
            //说明有评论列表
            commentRecycler = (RecyclerView) holder.getView(R.id.comment_recycler);
            // With comments present the plain comment icon is hidden and the list is shown; the
            // else branch below does the reverse, so a recycled row always ends up in one of the
            // two states.
            holder.setVisible(R.id.iv_comment,false);
            holder.setVisible(R.id.comment_recycler,true);
            // The label uses the total count from the server, not the size of the preview list: a
            // count of 2 shows 点击回复, while a count of 5 shows 更多5条回复 and its tap also passes
            // isOpenSoft true.
            if (bean.getSs_commentcount() < 3){
                //评论数小于3时显示“点击回复”
                holder.setText(R.id.tv_comment_stat,"点击回复");
                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SayDetailActivity.class);
                        intent.putExtra("ss_id", bean.getSs_id());
                        intent.putExtra("fromWhere",1);
                        intent.putExtra("position",holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SayDetailActivity.class);
                        intent.putExtra("ss_id", bean.getSs_id());
                        intent.putExtra("isOpenSoft", true);
                        intent.putExtra("fromWhere",1);
                        intent.putExtra("position",holder.getPosition());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

                holder.setText(R.id.tv_comment_stat,"更多"+bean.getSs_commentcount()+"条回复");
            }
            // Like the grid, the comment list gets a fresh manager and adapter on every bind, and
            // tapping any comment opens this post's detail screen.
            linearLayoutManager = new LinearLayoutManager(mContext);
            sampleTextAdapter = new SampleTextAdapter(mContext,bean.getSs_comment_list());
            commentRecycler.setLayoutManager(linearLayoutManager);
            commentRecycler.setAdapter(sampleTextAdapter);
            sampleTextAdapter.notifyDataSetChanged();

            sampleTextAdapter.setOnRecyclerViewItemClickListener(new com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent(mContext, SayDetailActivity.class);
                    intent.putExtra("ss_id", bean.getSs_id());
                    intent.putExtra("fromWhere",1);
                    intent.putExtra("position",holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }else {
            //说明没有评论列表，显示的只有一个评论图标
            holder.setText(R.id.tv_comment_stat,"点击回复");
            holder.setVisible(R.id.comment_recycler,false);
            holder.setVisible(R.id.iv_comment,true);
            holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SayDetailActivity.class);
                    intent.putExtra("ss_id", bean.getSs_id());
                    intent.putExtra("fromWhere",1);
                    intent.putExtra("position",holder.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }

        if (!TextUtils.isEmpty(bean.getTopic_name())){
            //如果公社名不为空的时候，才显示公社，否则在布局中直接隐藏
            holder.setText(R.id.tv_say_group_name,bean.getTopic_name());
            holder.setVisible(R.id.tv_say_group_name,true);
        }else {
            holder.setVisible(R.id.tv_say_group_name,false);
        }


        //设置发布的时间以及点赞评论的数量
        holder.setText(R.id.tv_say_time, TimeUtils.formatRelativeTime(bean.getSs_dt()))
                .setText(R.id.tv_new_zan_count,bean.getSs_upvotecount() + "")
                .setText(R.id.tv_new_comment_count, bean.getSs_commentcount() + "");

        // Only ss_isupvote 1 counts as liked; any other value gets the plain icon and the grey
        // count.
        if (bean.getSs_isupvote() == 1){
            //说明此条动态已经被点赞了，那就直接显示已经点赞的图标，颜色也发生变化
            holder.setImageResource(R.id.iv_new_zan,R.mipmap.icon_had_zan);
            holder.setTextColor(R.id.tv_new_zan_count, Color.parseColor("#fe7b5d"));
        }else {
            //说明此条动态没有被点赞，那就直接显示没有别点赞的图标
            holder.setImageResource(R.id.iv_new_zan,R.mipmap.icon_new_zan);
            holder.setTextColor(R.id.tv_new_zan_count,Color.parseColor("#999999"));
        }

        //给评论图标设置点击事件
        holder.setOnClickListener(R.id.iv_new_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SayDetailActivity.class);
                intent.putExtra("ss_id", bean.getSs_id());
                intent.putExtra("fromWhere",1);
                intent.putExtra("position",holder.getPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        //给点赞图标设置点击事件
        holder.setOnClickListener(R.id.iv_new_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // islogin defaults to false, so a missing key also leads to the login screen; when
                // logged in, a request is sent only while the post is not yet liked, and tapping a
                // liked post does nothing here.
                if (sharedPreferences.getBoolean("islogin",false)){
                    //如果已经登陆的情况下，才执行以下的操作，否则讲登陆界面进行显示
                    if (bean.getSs_isupvote() == 0){
                        //说明没有点赞，请求点赞
                        ApiClient.getInstance().upvoteSs(bean.getSs_id(), new JsonResponseCallback<ClickZanBean>() {
                            @Override
                            public void onResult(ClickZanBean clickZanBean) {
                                // Only result 0 is taken as success: the bean is changed in place
                                // (a count of 12 becomes 13) and notifyItemChanged rebinds the
                                // row, which redraws the icon, color and count from the bean; any
                                // other result leaves the row as it was.
                                if (clickZanBean.getResult() == 0){
                                    //说明点赞成功
                                    //点赞成功，点赞数量+1
                                    bean.setSs_isupvote(1);
                                    bean.setSs_upvotecount(bean.getSs_upvotecount() + 1);
                                    notifyItemChanged(holder.getPosition());

                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // On an error only a toast is shown; the bean and the row stay
                                // unchanged.
                                Toast.makeText(mContext, "点赞失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }else {
                    //说明没有登陆，直接跳转到登陆界面
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }


            }
        });



    }

    /**
     * Tap i on the grid refers to attachment i of the same bean that was bound into the grid
     * adapter.
     */
    private void bindImageClick(final NewDynamicBean.DataBean bean) {
        sayImageAdapter.setOnRecyclerViewItemClickListener(new com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                try{
                    // A tap first tries to play the image: with a connection, a GIF or WebP whose
                    // drawable is not yet animatable is reloaded with auto-play, and a stopped
                    // animation is started, and both return without a preview. A running
                    // animation, a still image, no connection or any exception falls through to
                    // the preview.
                    if (NetUtils.isConnected(mContext)){
                        Drawable drawable = ((SimpleDraweeView)view.findViewById(R.id.iv_item_say)).getDrawable();
                        if (!(drawable instanceof Animatable) && (bean.getSs_attach_list().get(i).getSsa_content().contains(".gif") || bean.getSs_attach_list().get(i).getSsa_content().contains(".webp"))){
                            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)view.findViewById(R.id.iv_item_say),bean.getSs_attach_list().get(i).getSsa_content());
                            return;
                        }else if (drawable instanceof Animatable){
                            Animatable animatable = (Animatable)drawable;
                            if (animatable.isRunning()){
                            }else {
                                animatable.start();
                                return;
                            }
                        }

                    }
                }catch (final Exception e){
                    e.printStackTrace();
                }
                // The preview gets the tapped index and the whole attachment list; the raw
                // ArrayList cast needs the list object to be an ArrayList at runtime.
                Intent intent = new Intent(mContext,DynamicPreviewActivity.class);
                intent.putExtra("position",i);
                intent.putParcelableArrayListExtra("imageList",(ArrayList)bean.getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * For a work attachment, ssa_content is read as the piece id: it is parsed to an int at tap
     * time and passed as piece_id.
     */
    private void bindTalkClick(BaseViewHolder holder, final NewDynamicBean.DataBean bean) {
        holder.setOnClickListener(R.id.rl_talk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,NewTalkPlayActivity.class);
                intent.putExtra("piece_id",Integer.parseInt(bean.getSs_attach_list().get(0).getSsa_content()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Same play-or-preview choice as the grid, for index 0 only, except that an already animatable
     * drawable is never restarted here and goes straight to the preview.
     */
    private void bindImagePreview(BaseViewHolder holder, final NewDynamicBean.DataBean bean) {
        //单张图片的点击可以实现点击播放动图和图片预览
        holder.setOnClickListener(R.id.iv_say_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    if (NetUtils.isConnected(mContext)){
                        Drawable drawable = ((SimpleDraweeView)v).getDrawable();
                        if (!(drawable instanceof Animatable) && (bean.getSs_attach_list().get(0).getSsa_content().contains(".gif") || bean.getSs_attach_list().get(0).getSsa_content().contains(".webp"))){
                            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)v,bean.getSs_attach_list().get(0).getSsa_content());
                            return;
                        }
                    }
                }catch (final Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent(mContext,DynamicPreviewActivity.class);
                intent.putExtra("position",0);
                intent.putParcelableArrayListExtra("imageList",(ArrayList) bean.getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

}
