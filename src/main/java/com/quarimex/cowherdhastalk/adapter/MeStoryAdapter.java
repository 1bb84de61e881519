/*
 * Lists the user's own stories with thumbnail, title, status text and delete and edit buttons,
 * whose visibility depends on type and status. Type 4 rows are audio-only: they show a recording
 * mark and hide the edit button. The delete click only posts DeleteStoryRequestEvent with the
 * bound position and the story id for a subscriber to act on. The edit click opens
 * NewMakeStoryActivity with the story as a Parcelable extra, and only when its URL is non-empty.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.model.DeleteStoryRequestEvent;
import com.quarimex.cowherdhastalk.bean.StoryPieceBean;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Describe: 我的故事页面适配器
 */

public class MeStoryAdapter extends BaseQuickAdapter<StoryPieceBean.DataBeanX.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * Overwritten at every bind with the current row's buttons, and used only inside convert right
     * after being set.
     */
    private TextView deleteButton, editButton;
    /**
     * The same list as the adapter data; the click handlers read it at the position captured when
     * the row was bound.
     */
    List<StoryPieceBean.DataBeanX.DataBean> stories;

    public MeStoryAdapter(Context context, List<StoryPieceBean.DataBeanX.DataBean> data) {
        super(context, R.layout.item_me_story, data);
        this.context = context;
        this.stories = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final StoryPieceBean.DataBeanX.DataBean data, final int position) {
        FrescoImageLoader.loadAutoPlayImage(((SimpleDraweeView) holder.getView(R.id.iv_list_cover)), data.getImage_thumbnail());
        deleteButton = (TextView) holder.getView(R.id.tv_del_story);
        editButton = (TextView) holder.getView(R.id.tv_edit_story);
        // Both branches set both views, so a recycled row never keeps another story's flag or edit
        // button.
        if (data.getType() == 4) {
            holder.setVisible(R.id.iv_record_flag, true);//是纯音频，显示录音标志
            holder.setVisible(R.id.tv_edit_story, false);//不可编辑
        } else {//文字贴图的故事，可编辑
            holder.setVisible(R.id.iv_record_flag, false);
            holder.setVisible(R.id.tv_edit_story, true);
        }
        holder.setText(R.id.tv_list_title, data.getTitle())
                .setOnClickListener(R.id.tv_del_story, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is removed here; the subscriber decides what happens with the
                        // position and id.
                        EventBus.getDefault().post(new DeleteStoryRequestEvent(position, stories.get(position).getId()));
                    }
                }).setOnClickListener(R.id.tv_edit_story, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑按钮,跳转到编辑界面
                if (!TextUtils.isEmpty(stories.get(position).getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("model", stories.get(position));
                    Intent intent = new Intent(context, NewMakeStoryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Status 0 is published, and only audio stories can be deleted then. Status 2 is a draft,
        // which can always be deleted. Status 1 clears the status text and hides the delete button.
        if (data.getStatus() == 0) {//已发布
            holder.setText(R.id.tv_list_update_time, "已发布")//状态
                    .setTextColor(R.id.tv_list_update_time, Color.parseColor("#1AAD19"));
            if (data.getType() == 4) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift.
                deleteButton.setVisibility(View.INVISIBLE);
            }
        } else if (data.getStatus() == 2) {//草稿
            holder.setText(R.id.tv_list_update_time, "草稿")
                    .setTextColor(R.id.tv_list_update_time, Color.parseColor("#999999"));
            //删除按钮显示
            deleteButton.setVisibility(View.VISIBLE);

        } else if (data.getStatus() == 1) {
            // Status values other than 0, 1 and 2 set neither text nor button, so those rows keep
            // whatever the view's previous binding left.
            holder.setText(R.id.tv_list_update_time, "");
            deleteButton.setVisibility(View.INVISIBLE);

        }
    }
}
