/*
 * Renders each hot-scene music entry as a row that shows the entry's name and a status area. The
 * status area switches between an icon and a progress bar according to the item's musicStatus.
 * Taps on the status icon go to the list's child-click listener. The view changes only when a row
 * is bound again, so whoever handles the tap has to update musicStatus and refresh the row.
 */
package com.quarimex.cowherdhastalk.makestory.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotScene;

import java.util.List;

/**
 * 热门场景音乐列表的Adapter
 * **/
public class HotSceneMusicAdapter extends BaseQuickAdapter<HotScene.DataBean, BaseViewHolder> {
    public HotSceneMusicAdapter(int layoutResId, @Nullable List<HotScene.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotScene.DataBean item) {
        bindMusicStatus(helper, item);
    }

    /**
     * 绑定音乐的状态
     * **/
    protected void bindMusicStatus(BaseViewHolder viewHolder, HotScene.DataBean element ) {
        ImageView musicStatusIcon = viewHolder.getView(R.id.iv_scene_music_status);
        viewHolder.setText(R.id.tv_scene_music_name, element.getData_name());
        // The status icon is registered as a clickable child, so taps on it are reported
        // separately from taps on the whole row.
        viewHolder.addOnClickListener(R.id.iv_scene_music_status);
        ProgressBar loadMusicProcessBar = viewHolder.getView(R.id.iv_scene_music_loading);

        // 按音乐状态显示：0 播放图标，1 暂停图标，2 加载进度
        if (element.musicStatus == 0) {
            musicStatusIcon.setVisibility(View.VISIBLE);
            loadMusicProcessBar.setVisibility(View.GONE);
            // Status 0 and status 1 both show the icon and hide the progress bar; the only
            // difference is which drawable gets loaded.
            Glide.with(musicStatusIcon.getContext().getApplicationContext())
                    .load(R.mipmap.icon_scene_music_play).into(musicStatusIcon);

        } else if (1 == element.musicStatus) {
            musicStatusIcon.setVisibility(View.VISIBLE);
            loadMusicProcessBar.setVisibility(View.GONE);
            Glide.with(musicStatusIcon.getContext().getApplicationContext())
                    .load(R.mipmap.icon_scene_music_pause).into(musicStatusIcon);

        } else if (2 == element.musicStatus) {
            // Status 2 only hides the icon and does not clear its image, so a later 0 or 1 loads
            // the right drawable again.
            loadMusicProcessBar.setVisibility(View.VISIBLE);
            musicStatusIcon.setVisibility(View.GONE);
        }

    }
}
