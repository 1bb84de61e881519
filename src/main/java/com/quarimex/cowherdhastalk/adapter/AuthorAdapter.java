/*
 * Binds an author's pieces to rows that hold two alternative layouts: type 4 shows the record
 * layout with thumbnail, like and play counts, relative creation time and title, and every other
 * type shows the story layout with image, click, comment and like counts and optional series
 * labels. Both branches set the visibility of both layouts, so a recycled row shows just one.
 * Images go through a shared Fresco helper that decodes them at a reduced size.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.AuthorBean;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import java.util.List;

public class AuthorAdapter extends BaseQuickAdapter<AuthorBean.DataBean.PiecesBean, BaseViewHolder> {
    private Context context;
    public AuthorAdapter(Context context, List<AuthorBean.DataBean.PiecesBean> data) {
        super(context, R.layout.item_aurhod, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthorBean.DataBean.PiecesBean item, int position) {
        if(item.getType()==4){
            holder.setVisible(R.id.rl_catgory_story,false);
            holder.setVisible(R.id.rl_catgory_record,true);
            loadImage((SimpleDraweeView) holder.getView(R.id.iv_record_bg),item.getImage_thumbnail());
            // Counts are turned into text by concatenating them with an empty string.
            holder.setText(R.id.tv_new_zan_count, ""+item.getLike_count());
            holder.setText(R.id.tv_play_count, ""+item.getRead_count());
            holder.setText(R.id.tv_new_time, TimeUtils.formatRelativeTime((long) item.getCreate_time()));
            holder.setText(R.id.tv_record_title,item.getTitle());
        }else{
            holder.setVisible(R.id.rl_catgory_story, true);
            holder.setVisible(R.id.rl_catgory_record, false);
            loadImage((SimpleDraweeView) holder.getView(R.id.iv_author_bg),item.getImage());
            holder.setText(R.id.tv_click_count, item.getRead_count()+"次点击")
                    .setText(R.id.tv_content_count, ""+item.getComment_count())
                    .setText(R.id.tv_zan_count, ""+item.getLike_count());
            // With a series id above 0 the description shows the series name, the title moves to
            // tv_simple_serisename and the series logo shows; otherwise the title fills the
            // description and both series views are hidden.
            if(item.getSeries_id()>0){
                holder.setVisible(R.id.iv_main_serialize_logo, true);
                holder.setText(R.id.tv_author_desc, item.getSeries_name());
                holder.setVisible(R.id.tv_simple_serisename, true);
                holder.setText(R.id.tv_simple_serisename, item.getTitle());
            }else{
                holder.setVisible(R.id.tv_simple_serisename, false);
                holder.setVisible(R.id.iv_main_serialize_logo, false);
                holder.setText(R.id.tv_author_desc, item.getTitle());
            }
        }
    }
    private static void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        // ResizeOptions(350, 604) lets Fresco decode the image downsized toward that size instead
        // of at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(350, 604)).build();
        PipelineDraweeControllerBuilder  builder = Fresco.newDraweeControllerBuilder();
        // setOldController hands the view's current controller back for reuse; the cast result is
        // the same builder object as builder.
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = ((PipelineDraweeControllerBuilder)builder.setOldController(simpleDraweeView.getController()));
        // A plain BaseControllerListener is attached, which does nothing on load events.
        pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener());
        builder.setAutoPlayAnimations(true);
        builder.setImageRequest(request);
        simpleDraweeView.setController(builder.build());
    }
}
