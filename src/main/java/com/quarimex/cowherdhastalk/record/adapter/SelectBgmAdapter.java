/*
 * Binds each background-music entry to a row whose layout the caller passes in. The row shows
 * cover art, name, uploader and trimmed duration, a play control that follows the entry's
 * musicStatus, an uploader badge hidden for type 1, and a size label for large files. The play
 * button is registered as a child click target, so taps on it reach the adapter's listener for
 * that row. convert forwards to bindBgm, which binds nothing for a null item.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.SelectBgmBean;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import java.util.List;

public class SelectBgmAdapter extends BaseQuickAdapter<SelectBgmBean.DataBean, BaseViewHolder> {

    public SelectBgmAdapter(int layoutResId, @Nullable List<SelectBgmBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBgmBean.DataBean item) {
        bindBgm(helper,item);
    }
    /** 加载bgm*/
    protected void bindBgm(BaseViewHolder helper,SelectBgmBean.DataBean item){
        if (item!=null){
            String musicLength = new TimeUtils().trimSeconds(item.getTime_length());
            ImageView ivImage = helper.getView(R.id.iv_image);
            ImageView ivUploadedBy = helper.getView(R.id.iv_uploaded_by);
            ImageView ivPlayStatus = helper.getView(R.id.iv_play_status);
            ProgressBar ivPlayLoading = helper.getView(R.id.iv_play_loading);
            TextView tvSize = helper.getView(R.id.tv_size);
            // TextUtils.isEmpty is true for both null and an empty string, so either one falls
            // back to the bundled default cover.
            if(TextUtils.isEmpty(item.getImage())) {
                // Glide gets the application context, so the load is tied to the application's
                // lifecycle rather than to the screen that hosts the list.
                Glide.with(ivImage.getContext().getApplicationContext()).load(R.mipmap.icon_record_bgm_default).into(ivImage);  //加载图片
            }else {
                Glide.with(ivImage.getContext().getApplicationContext()).load(item.getImage()).into( ivImage);
            }

            //musicStatus为0显示播放图标，为1显示暂停图标，为2显示加载中
            if(item.musicStatus == 0) {
                ivPlayStatus.setVisibility(View.VISIBLE);
                ivPlayLoading.setVisibility(View.GONE);
                Glide.with(ivPlayStatus.getContext().getApplicationContext()).load(R.mipmap.icon_scene_music_play).into(ivPlayStatus);  //加载图片
            }else if(1 == item.musicStatus) {
                ivPlayStatus.setVisibility(View.VISIBLE);
                ivPlayLoading.setVisibility(View.GONE);
                Glide.with(ivPlayStatus.getContext().getApplicationContext()).load(R.mipmap.icon_scene_music_pause).into(ivPlayStatus);  //加载图片
            }else if(2 == item.musicStatus) {
                ivPlayLoading.setVisibility(View.VISIBLE);
                ivPlayStatus.setVisibility(View.GONE);
            }

            if(1 == item.type) {
                ivUploadedBy.setVisibility(View.GONE);
            }else {
                ivUploadedBy.setVisibility(View.VISIBLE);
            }


            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_author, item.getUpload_user());
            helper.setText(R.id.tv_music_length, musicLength);

            helper.addOnClickListener(R.id.iv_play_status);
            // The threshold is 10 * 1024 * 1024 = 10485760, so a size of exactly 10 MiB already
            // shows the label. Below that, INVISIBLE keeps the label's space.
            if(item.getSize() >= 10*1024*1024) {
                tvSize.setVisibility(View.VISIBLE);
            }else {
                tvSize.setVisibility(View.INVISIBLE);
            }
        }

    }



}
