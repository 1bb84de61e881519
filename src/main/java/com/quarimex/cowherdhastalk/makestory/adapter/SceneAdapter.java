/*
 * Shows a story's scenes with two row layouts: types 1 and 2 share the normal row, and type -1
 * uses the add row. convert hands each item to bindScene, which reads the holder's view type and
 * sets up the edit and delete buttons. It then fills in the shared content through
 * bindSceneContent. Type -1 rows are not bound here, so their layout appears exactly as inflated.
 */
package com.quarimex.cowherdhastalk.makestory.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.TalkBean;
import com.quarimex.cowherdhastalk.utils.StringUtils;

import java.util.List;

/**
 * 场景列表的Adapter
 */
public class SceneAdapter extends BaseMultiItemQuickAdapter<TalkBean.Scene, BaseViewHolder> {

    public SceneAdapter(List<TalkBean.Scene> data) {
        super(data);
        // Types 1 and 2 inflate the same layout, so the only difference between them is whether
        // bindScene shows and wires the delete button.
        addItemType(1, R.layout.makestory_recycle_item_normal);
        addItemType(2, R.layout.makestory_recycle_item_normal);
        addItemType(-1, R.layout.makestory_recycle_item_add);
    }

    /**
     * 数据和视图绑定
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, TalkBean.Scene element) {
        bindScene(viewHolder, element);
    }

    /**
     * 绑定场景条目中的元素，类型 2 额外显示删除按钮
     */
    protected void bindScene(BaseViewHolder viewHolder, TalkBean.Scene element) {
        // The type is read from the holder, so the branch always matches the layout that this row
        // was inflated with.
        int type = viewHolder.getItemViewType();
        if (type == 1) {
            View ivSceneDelete = viewHolder.getView(R.id.iv_scene_delete);
            viewHolder.getView(R.id.iv_scene_edit);
            // INVISIBLE hides the delete button but keeps the space it takes up in the row.
            ivSceneDelete.setVisibility(View.INVISIBLE);
            viewHolder.addOnClickListener(R.id.iv_scene_edit);
            bindSceneContent(viewHolder, element);
        } else if (type == 2) {
            View ivSceneDelete = viewHolder.getView(R.id.iv_scene_delete);
            viewHolder.getView(R.id.iv_scene_edit);
            ivSceneDelete.setVisibility(View.VISIBLE);
            // Only type 2 rows report taps on the delete button; both types report taps on the
            // edit button.
            viewHolder.addOnClickListener(R.id.iv_scene_edit).addOnClickListener(R.id.iv_scene_delete);
            bindSceneContent(viewHolder, element);
        }
    }

    private void bindSceneContent(BaseViewHolder viewHolder, TalkBean.Scene element) {
        TextView tvSceneName = viewHolder.getView(R.id.tv_scene_name);
        ImageView ivSceneChoose = viewHolder.getView(R.id.iv_scene_choose);
        ImageView ivMask = viewHolder.getView(R.id.iv_mask);
        ImageView ivSceneMusic = viewHolder.getView(R.id.iv_scene_music);

        // 当前选中的场景 mStatus 字段值为1
        if (1 == element.mStatus) {
            tvSceneName.setText("当前场景");
            ivSceneChoose.setVisibility(View.VISIBLE);
        } else {
            tvSceneName.setText(element.mSceneName);
            ivSceneChoose.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = viewHolder.getView(R.id.iv_scene);

        // Each branch sets both the text colour and the mask, so a recycled row never keeps the
        // look of the other case: with a background, the text is white over a mask, and without
        // one, the text uses the normal colour with no mask.
        if (!StringUtils.isEmpty(element.mSceneBg)) {
            Glide.with(imageView.getContext().getApplicationContext())
                    .load(element.mSceneBg).into(imageView);
            tvSceneName.setTextColor(tvSceneName.getContext().getResources().getColor(R.color.white));
            ivMask.setVisibility(View.VISIBLE);
        } else {
            // Loading the resource through Glide also replaces any image or pending load left from a recycled row.
            Glide.with(imageView.getContext().getApplicationContext())
                    .load(R.drawable.makestory_scene_base).into(imageView);
            tvSceneName.setTextColor(tvSceneName.getContext().getResources().getColor(R.color.color_text_normal));
            ivMask.setVisibility(View.GONE);
        }
        // 如果用户设置了场景对应的背景乐则显示音乐图标
        if (element.mSceneBgm != null && !TextUtils.isEmpty(element.mSceneBgm.mSceneBgmUrl)) {
            ivSceneMusic.setVisibility(View.VISIBLE);
        } else {
            ivSceneMusic.setVisibility(View.GONE);
        }

    }
}
