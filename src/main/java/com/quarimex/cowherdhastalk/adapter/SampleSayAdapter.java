/*
 * Binds each post row in a feed list: the author's avatar and level icon, the text, an attachment
 * area, a preview of the comments, the time, the counts and the upvote state. The attachment area
 * shows exactly one of three layouts: a single image, an album card, or a three-column image grid.
 * The nested grid and comment list are driven by SayImageAdapter and SampleTextAdapter, whose rows
 * asRows copies out of this post's beans through a Gson round trip. Taps open the user page, the
 * post detail, the photo preview, the album player or the login screen, or send an upvote request.
 * The mode field picks whether the more button shows and which extras the comment button sends.
 * The recycler, layout manager and nested adapter fields are overwritten on every bind, so they
 * refer only to the row bound last.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.bean.SampleSayBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.IntValueHolder;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.previewphoto.PreviewPhotoActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.NetUtils;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//简化版说说适配器

public class SampleSayAdapter extends BaseQuickAdapter<SampleSayBean.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * Reassigned for every multi-image row, so this holds only the grid of the row bound most
     * recently.
     */
    private RecyclerView imageRecycler;
    private GridLayoutManager imageLayoutManager;
    private SpacesItemDecoration spacesDecoration;
    /**
     * Made on each bind for the row's images, which it binds as the same JSON in its own bean
     * type; bindImageClicks sets its click listener.
     */
    private SayImageAdapter imageAdapter;

    private LinearLayoutManager commentLayoutManager;
    /**
     * Made on each bind for the row's comments, which it binds as the same JSON in its own bean
     * type.
     */
    private SampleTextAdapter commentAdapter;
    private RecyclerView commentRecycler;

    /**
     * The upvote button reads the "islogin" flag from this preferences file when it is tapped.
     */
    private SharedPreferences cookiePrefs;

    /**
     * A value of 1 shows the more button and makes the comment button send fromWhere 2 with
     * allPosition. A value of 2 makes it send fromWhere 1 with position. Any other value sends
     * only ss_id.
     */
    private int mode = 0;//1.显示三个点（更多）按钮

    public SampleSayAdapter (Context context, List<SampleSayBean.DataBean> datas) {

        super(context, R.layout.item_say ,datas);

        this.context = context;

        cookiePrefs = this.context.getSharedPreferences("Cookie",Context.MODE_PRIVATE);

    }

    /**
     * The more button's visibility changes only when a row is next bound. The comment button reads
     * mode when it is tapped, so rows already on screen pick up the new value for that button at
     * once.
     */
    public void setMode(int mode){

        this.mode = mode;

    }

    @Override
    protected void convert(BaseViewHolder holder, final SampleSayBean.DataBean sampleSayBean, final int position) {

        // Each visibility here is set both ways because rows are recycled, and a view hidden for
        // one post would otherwise stay hidden for the next.
        if (mode==1){


            holder.setVisible(R.id.rl_say_more,true);

        }else {

            holder.setVisible(R.id.rl_say_more,false);

        }

        // Subscribers receive the position that was passed to convert when this row was bound.
        holder.setOnClickListener(R.id.rl_say_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发送携带条目位置的事件

                EventBus.getDefault().post(new IntValueHolder(position));

            }
        });

        //用户头像点击
        holder.setOnClickListener(R.id.iv_say_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, NewUserDetailActivity.class)
                        .putExtra("author_id",sampleSayBean.getUser_id());//用户id

                // The adapter holds a plain Context, and starting an activity from a Context that
                // is not an Activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

            }
        });
        //条目头像
         FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_say_head), sampleSayBean.getUser_image());

        //等级
        if(TextUtils.isEmpty(sampleSayBean.getIcon())){

            // The icon is hidden when its URL is null or empty, so a recycled row doesn't keep the
            // previous author's icon.
            holder.setVisible(R.id.iv_say_star,false);

        }else{

            holder.setVisible(R.id.iv_say_star,true);

            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)holder.getView(R.id.iv_say_star),sampleSayBean.getIcon());

        }



        holder.setText(R.id.tv_author_name, sampleSayBean.getUser_name());

        if(!TextUtils.isEmpty(sampleSayBean.getSs_content())){

            holder.setVisible(R.id.tv_say_content,true);

            //说说内容
            holder.setText(R.id.tv_say_content,sampleSayBean.getSs_content());

        }else {

            holder.setVisible(R.id.tv_say_content,false);

        }

        // A null or empty attachment list hides the whole image area. One attachment of type 0
        // gives a single image, and one attachment of type 1 gives an album card. Anything else,
        // for example two images or one attachment of another type, goes to the grid.
        if(sampleSayBean.getSs_attach_list()!=null&&sampleSayBean.getSs_attach_list().size()>0){

            holder.setVisible(R.id.rl_say_image,true);

            if(sampleSayBean.getSs_attach_list().size()==1&&(sampleSayBean.getSs_attach_list().get(0).getSsa_type()==0)){ //只有一张图片

                // Three sibling views share the image area, and each branch shows exactly one of
                // them.
                holder.setVisible(R.id.iv_say_image,true)
                .setVisible(R.id.say_recycler,false)
                .setVisible(R.id.rl_talk,false);

                // On Wi-Fi the image is bound and animates. Otherwise it is bound without autoplay
                // and fetched into the cache, and if that fetch fails the view shows the placeholder.
                if (NetUtils.isWifiConnected(context)){

                    FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)holder.getView(R.id.iv_say_image),sampleSayBean.getSs_attach_list().get(0).getSsa_content());

                }else{

                    FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_say_image),sampleSayBean.getSs_attach_list().get(0).getSsa_content());

                    FrescoImageLoader.prefetchImage(sampleSayBean.getSs_attach_list().get(0).getSsa_content(), new BaseBitmapDataSubscriber() {
                        // A successful prefetch needs no action, because the view is already bound
                        // to the same URL.
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {

                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            ((SimpleDraweeView)holder.getView(R.id.iv_say_image)).setImageResource(R.mipmap.icon_placeholder);

                        }
                    });

                }

                // The badge is reset to hidden first, then shown when the URL contains .gif or
                // .webp. For example, "a/b.gif" shows it and "a/b.jpg" leaves it hidden.
                holder.getView(R.id.iv_say_corner).setVisibility(View.GONE);

                if (sampleSayBean.getSs_attach_list().get(0).getSsa_content().contains(".gif")||
                        sampleSayBean.getSs_attach_list().get(0).getSsa_content().contains(".webp")){

                    holder.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);

                }

                // A tap either loads the gif on a mobile network or opens the preview at index 0.
                bindSayImageClick(holder,sampleSayBean);


            }else if(sampleSayBean.getSs_attach_list().size()==1&&sampleSayBean.getSs_attach_list().get(0).getSsa_type()==1){

                // The album card takes its background, author avatar, title and author name from
                // the single attachment.
                holder.setVisible(R.id.iv_say_image,false)
                        .setVisible(R.id.say_recycler,false)
                        .setVisible(R.id.rl_talk,true);

                //专辑背景
                FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_talk_bg),sampleSayBean.getSs_attach_list().get(0).getImage());

                //专辑作者
                FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_talk_head),sampleSayBean.getSs_attach_list().get(0).getAuthor_image());

                //专辑名字

                //专辑作者名字
                holder.setText(R.id.tv_talk_name,sampleSayBean.getSs_attach_list().get(0).getTitle())
                        .setText(R.id.tv_talk_author_name,sampleSayBean.getSs_attach_list().get(0).getAuthor());

                //专辑 的整体点击事件
                bindTalkClick(holder,sampleSayBean);


            }else{//说说的recyclerView图片

                holder.setVisible(R.id.iv_say_image,false)
                        .setVisible(R.id.say_recycler,true)
                        .setVisible(R.id.rl_talk,false);

                imageRecycler = (RecyclerView)holder.getView(R.id.say_recycler);
                // With nested scrolling off, the grid scrolls with the outer list instead of on
                // its own.
                imageRecycler.setNestedScrollingEnabled(false);
                imageLayoutManager = new GridLayoutManager(context, 3);
                imageRecycler.setLayoutManager(imageLayoutManager);

                // The attachments are copied into SayImageAdapter's bean type through JSON, so the
                // grid works on new objects and not on sampleSayBean's list.
                imageAdapter = new SayImageAdapter(context, asRows(sampleSayBean.getSs_attach_list(),
                        new TypeToken<List<NewDynamicBean.DataBean.SsAttachListBean>>(){}));
                imageRecycler.setAdapter(imageAdapter);

                // This must run after imageAdapter is assigned just above, because it reads that
                // field instead of taking the adapter as an argument. The listener it sets
                // captures this row's bean.
                bindImageClicks(sampleSayBean);


            }


        }else{

            holder.setVisible(R.id.rl_say_image,false);

        }


        // The comment list must be non-null here. A non-empty list shows the preview and hides
        // iv_comment.
        if (sampleSayBean.getSs_comment_list().size()>0){

            holder.setVisible(R.id.iv_comment,false);

            commentRecycler = (RecyclerView) holder.getView(R.id.comment_recycler);
            holder.setVisible(R.id.comment_recycler,true);

            // The test uses the total ss_commentcount, not the size of the preview list. Below 3,
            // the label is "点击回复" and the detail page opens without isOpenSoft. From 3 up, a count
            // of 5 gives "更多5条回复" and the page opens with isOpenSoft set to true.
            if (sampleSayBean.getSs_commentcount()<3){

                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", sampleSayBean.getSs_id());//说说id

                        intent.putExtra("fromWhere", 2);//从哪里来

                        // holder.getPosition() is read at tap time, unlike the bind-time position
                        // used by the more and comment buttons.
                        intent.putExtra("allPosition", holder.getPosition());//位置


                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }
                });

                holder.setText(R.id.tv_comment_stat,"点击回复");

            } else{

                holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, SayDetailActivity.class);
                        intent.putExtra("ss_id", sampleSayBean.getSs_id());//说说id

                        // Only this branch, where the count is 3 or more, sets isOpenSoft.
                        intent.putExtra("isOpenSoft",true);

                        intent.putExtra("fromWhere", 2);//从哪里来

                        intent.putExtra("allPosition", holder.getPosition());//位置

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }
                });

                holder.setText(R.id.tv_comment_stat,"更多"+sampleSayBean.getSs_commentcount()+"条回复");

            }

            // A new layout manager and a new SampleTextAdapter are made on every bind. The comment
            // rows are JSON copies, as with the images.
            commentLayoutManager = new LinearLayoutManager(context);
            commentRecycler.setLayoutManager(commentLayoutManager);
            commentAdapter = new SampleTextAdapter(context, asRows(sampleSayBean.getSs_comment_list(),
                    new TypeToken<List<NewDynamicBean.DataBean.SsCommentListBean>>(){}));
            commentRecycler.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();

            //回复条目的点击事件
            commentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                // Every comment in the preview opens the same post detail. The tapped comment's
                // index is not passed, and the row position goes under "position", not
                // "allPosition".
                @Override
                public void onItemClick(View view, int position) {




                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", sampleSayBean.getSs_id());//说说id

                    intent.putExtra("fromWhere", 2);//从哪里来

                    intent.putExtra("position", holder.getPosition());//位置

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);


                }
            });


        }else {

            // With no comments, the row shows the prompt label and iv_comment and hides the
            // preview. Its tap opens the detail page just as in the fewer-than-three case.
            holder.setText(R.id.tv_comment_stat,"点击回复");

            holder.setVisible(R.id.comment_recycler,false);

            holder.setVisible(R.id.iv_comment,true);

            holder.setOnClickListener(R.id.tv_comment_stat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SayDetailActivity.class);
                    intent.putExtra("ss_id", sampleSayBean.getSs_id());//说说id

                    intent.putExtra("fromWhere", 2);//从哪里来

                    intent.putExtra("allPosition", holder.getPosition());//位置


                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);

                }
            });




        }

        // The time is shown relative to ss_dt, and both counts are shown as plain numbers.
        holder.setText(R.id.tv_say_time, TimeUtils.formatRelativeTime(sampleSayBean.getSs_dt()))
                .setText(R.id.tv_new_zan_count, sampleSayBean.getSs_upvotecount()+"")
                .setText(R.id.tv_new_comment_count, sampleSayBean.getSs_commentcount()+"");


        //点赞状态
        if (sampleSayBean.getSs_isupvote()==1){

            // An ss_isupvote of 1 gives the filled icon and the highlight color. Any other value
            // gives the plain icon and the other color.
            holder.setImageResource(R.id.iv_new_zan,R.mipmap.icon_had_zan);

            holder.setTextColor(R.id.tv_new_zan_count, Color.parseColor("#fe7b5d"));

        }else {

            holder.setImageResource(R.id.iv_new_zan,R.mipmap.icon_new_zan);

            holder.setTextColor(R.id.tv_new_zan_count, Color.parseColor("#999999"));

        }


        //评论按钮
        holder.setOnClickListener(R.id.iv_new_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SayDetailActivity.class);
                intent.putExtra("ss_id", sampleSayBean.getSs_id());//说说id


                // mode is read when the button is tapped, not when the row is bound.
                if (mode==1){

                    intent.putExtra("fromWhere", 2);//从哪里来

                    // position is the value captured when convert bound this row.
                    intent.putExtra("allPosition", position);//位置

                }else if (mode==2){

                    intent.putExtra("fromWhere", 1);//哪里来的

                    intent.putExtra("position", position);//放置位置

                }


                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

            }
        });


        //点赞点击事件
        holder.setOnClickListener(R.id.iv_new_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // A user who is not logged in goes to the login screen. A logged-in user gets a
               // request only when ss_isupvote is 0, so tapping an upvoted post does nothing.
               if (cookiePrefs.getBoolean("islogin",false)){


                    if (sampleSayBean.getSs_isupvote()==0){//点赞

                        // The request is asynchronous, and the icon and count change only inside
                        // onResult.
                        ApiClient.getInstance().upvoteSs(sampleSayBean.getSs_id(), new JsonResponseCallback<ClickZanBean>() {
                            @Override
                            public void onResult(ClickZanBean response) {

                                // A result of 0 counts as success. The count is changed locally
                                // and the row is redrawn at the holder's current adapter position.
                                if (response.getResult()==0){

                                    sampleSayBean.setSs_isupvote(1);
                                    // The count is raised locally, for example from 12 to 13,
                                    // without fetching it again from the server.
                                    sampleSayBean.setSs_upvotecount(sampleSayBean.getSs_upvotecount()+1);

                                    int currentPosition = holder.getAdapterPosition();
                                    // getAdapterPosition gives NO_POSITION once the holder is no
                                    // longer tied to an item, and then no redraw is requested.
                                    if (currentPosition != RecyclerView.NO_POSITION){
                                        notifyItemChanged(currentPosition);//刷新单条
                                    }

                                }

                            }

                            // On an error the icon and count are left unchanged.
                            @Override
                            public void onError(int errorCode, String msg) {

                            }
                        });

                    }


                }else {//未登录

                    Intent intent = new Intent(context, UserLoginActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);


                }



            }
        });

    }


    /**
     * The rows read again from their JSON into the bean type that another adapter binds.
     */
    private static <T> List<T> asRows(List<?> rows, TypeToken<List<T>> type) {
        // A new Gson is made for each call. Only fields whose JSON names match in both bean types
        // carry over, and the others keep their defaults.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(rows), type.getType());
    }

    /**
     * The tap handler is set on whichever SayImageAdapter the imageAdapter field holds at the
     * moment of the call.
     */
    private void bindImageClicks(SampleSayBean.DataBean bean){

        imageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {

                    // On a mobile network a tap may be used up to animate instead of opening the
                    // preview. A .gif or .webp that is not yet animatable is reloaded with
                    // autoplay, and an animation that is stopped is started. In every other case,
                    // including a running animation or any other network, the tap falls through to
                    // the preview.
                    if (NetUtils.isMobileConnected(context)){

                        // view is the tapped grid cell, and its iv_item_say holds what Fresco has
                        // drawn.
                        Drawable drawable = ((ImageView) view.findViewById(R.id.iv_item_say)).getDrawable();

                        if (!(drawable instanceof Animatable)&&(bean.getSs_attach_list().get(position).getSsa_content().contains(".gif")||
                                bean.getSs_attach_list().get(position).getSsa_content().contains(".webp"))){

                            FrescoImageLoader.loadAutoPlayImage(((SimpleDraweeView)view.findViewById(R.id.iv_item_say)),bean.getSs_attach_list().get(position).getSsa_content());

                            return;

                        }


                        if (drawable instanceof Animatable) {

                            Animatable animatable = (Animatable) drawable;

                            if (!animatable.isRunning()){

                                animatable.start();

                                return;

                            }

                        }

                    }

                }catch (Exception e){

                    // An exception in the animation check is only printed, and the tap then opens
                    // the preview.
                    e.printStackTrace();

                }

                Intent intent = new Intent(context, PreviewPhotoActivity.class);
                intent.putExtra("position", position);//当前图片位置
                // The raw cast requires the list to be an ArrayList at runtime. The preview
                // receives every attachment together with the tapped index.
                intent.putParcelableArrayListExtra("imageList",(ArrayList) bean.getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }


    private void bindTalkClick(final BaseViewHolder holder, final SampleSayBean.DataBean bean){


        holder.setOnClickListener(R.id.rl_talk, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, NewTalkPlayActivity.class);

                // For an album attachment, ssa_content must be a decimal integer, or parseInt
                // throws NumberFormatException when the card is tapped.
                intent.putExtra("piece_id", Integer.parseInt(bean.getSs_attach_list().get(0).getSsa_content()));

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

            }
        });


    }

    /**
     * Single-image counterpart of bindImageClicks. It is attached to iv_say_image and always opens
     * the preview at index 0.
     */
    private void bindSayImageClick(final BaseViewHolder holder, final SampleSayBean.DataBean bean){

        holder.setOnClickListener(R.id.iv_say_image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // On a mobile network, when the shown drawable is not animatable and the URL
                    // contains ".gif", Glide loads it as a gif into the same view with the
                    // placeholder, and the tap ends there.
                    if (NetUtils.isMobileConnected(context)&&(!(((ImageView) view).getDrawable() instanceof Animatable)&&(bean.getSs_attach_list().get(0).getSsa_content().contains(".gif")||
                            bean.getSs_attach_list().get(0).getSsa_content().contains(".gif")))){

                        GlideUtils.withContext(context)
                                .asGif()
                                .load(bean.getSs_attach_list().get(0).getSsa_content())
                                .placeholder(R.mipmap.icon_placeholder)
                                .into(((ImageView) view));

                        return;
                    }

                }catch (Exception e){

                    // An exception is only printed, and the tap then falls through to the preview.
                    e.printStackTrace();

                }

                Intent intent = new Intent(context, PreviewPhotoActivity.class);
                intent.putExtra("position", 0);//当前图片位置
                intent.putParcelableArrayListExtra("imageList",(ArrayList) bean.getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }


}
