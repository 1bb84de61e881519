/*
 * Fills a two-column grid cell for each sample record with a Fresco thumbnail, the author's avatar
 * and name, the first text line, and counters for challenge pieces and reads that are hidden when
 * zero. convert only forwards to bindParadigm, so a subclass can override the binding and keep the
 * same layout. The thumbnail is resized on every bind from the screen width, which gives it a
 * fixed tall aspect ratio.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.ParadigmRecordBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.List;

public class ParadigmAdapter extends BaseQuickAdapter<ParadigmRecordBean.DataBean, BaseViewHolder> {

    public ParadigmAdapter(@Nullable List<ParadigmRecordBean.DataBean> data) {
        super(R.layout.item_recycle_paradigm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParadigmRecordBean.DataBean item) {
        bindParadigm(helper,item);
    }
    /** 绑定范例数据*/
    protected void bindParadigm(BaseViewHolder helper,ParadigmRecordBean.DataBean item){
        SimpleDraweeView ivSampleRecord  = helper.getView(R.id.simple_drawee_view);  //缩略图
        SimpleDraweeView drawee_view_profile_photo  = helper.getView(R.id.drawee_view_profile_photo);  //头像
        TextView tvName = helper.getView(R.id.tv_name);                              //昵称
        TextView tvRecord = helper.getView(R.id.tv_record);
        TextView tvFirstText = helper.getView(R.id.tv_first_text);                   //第一条文字
        FrescoImageLoader.loadAutoPlayImage(ivSampleRecord, item.getImage_thumbnail());
        drawee_view_profile_photo.setImageURI(item.getAuthor_image());
        tvName.setText(item.getAuthor());
        // A zero count hides both the number and its icon with INVISIBLE rather than GONE, so they
        // keep their space and the views beside them do not shift.
        if (item.getChallenge_piece_count()==0){
            tvRecord.setVisibility(View.INVISIBLE);
            helper.getView(R.id.iv_record).setVisibility(View.INVISIBLE);
        }else {
            tvRecord.setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_record).setVisibility(View.VISIBLE);
            // Appending an empty string turns the count into text, because passing the bare int to
            // TextView.setText would be read as a string resource id.
            tvRecord.setText(item.getChallenge_piece_count()+"");
        }
        tvFirstText.setText(item.getFirst_text());
        if (item.getRead_count()==0){
            helper.getView(R.id.iv_play).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_play).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_play).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_play,item.getRead_count()+"");
        }
        int screenWidth = ScreenUtils.getScreenWidth(ivSampleRecord.getContext());
        ViewGroup.LayoutParams bannerParams = ivSampleRecord.getLayoutParams();
        //总左右边距：左右各10   /  图之间的边距
        int twoPadding = ScreenUtils.dpToPx(ivSampleRecord.getContext(), 10) * 2
              + ScreenUtils.dpToPx(ivSampleRecord.getContext() , 5);
        // 两列排列，高度为宽度的1.7485714倍
        bannerParams.width = (int) ((screenWidth - twoPadding) / 2f);
        // Example: with a 1080 px screen, and dpToPx giving 30 for 10 and 15 for 5, twoPadding is
        // 75, the width is (1080 - 75) / 2 = 502, and the height is 502 * 1.7485714, truncated to
        // 877.
        bannerParams.height  = (int)(bannerParams.width* 1.7485714F);

        ivSampleRecord.requestLayout();

    }

}
