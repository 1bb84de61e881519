/*
 * Binds one recommended-user row. It loads the avatar, or a placeholder when there is no image
 * URL. It shows or hides the medal icon and picks the follow icon from the follow flag. It then
 * fills the name, description and signature texts. The follow icon is registered as a child-click
 * target, so the host's child-click listener gets taps on it, apart from taps on the row itself.
 */
package com.quarimex.cowherdhastalk.discover;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.RecommendBean;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes the data list holds only RecommendBean.RecommendUser items; any other
        // type throws ClassCastException here.
        bindUser(helper, (RecommendBean.RecommendUser) item);
    }

    public RecommendAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    protected void bindUser(BaseViewHolder helper, RecommendBean.RecommendUser user) {
        ImageView ivRecord = helper.getView(R.id.iv_record_bg);
        ImageView ivGold = helper.getView(R.id.iv_medal);
        ImageView ivFollow = helper.getView(R.id.iv_follow);
        // TextUtils.isEmpty treats both null and "" as no image, and either case shows the
        // empty-head placeholder.
        if (TextUtils.isEmpty(user.mUserImage)) {
            GlideUtils.withContext(ivRecord.getContext().getApplicationContext())
                    .load(R.mipmap.icon_empty_head)
                    .dontAnimate().into(ivRecord);
        } else {
            GlideUtils.withContext(ivRecord.getContext().getApplicationContext())
                    .load(user.mUserImage)
                    .dontAnimate().into(ivRecord);
        }
        // When the user has no medal icon, the view is set to GONE so it takes no space in the
        // row.
        if (!TextUtils.isEmpty(user.mIcon)) {
            ivGold.setVisibility(View.VISIBLE);
            GlideUtils.withContext(ivGold.getContext().getApplicationContext())
                    .load(user.mIcon).dontAnimate().into(ivGold);
        } else {
            ivGold.setVisibility(View.GONE);
        }
        // A non-zero mFollow counts as already followed, and 0 counts as not followed. The
        // fragment checks the same flag when this icon is tapped.
        if (user.mFollow != 0) {
            GlideUtils.withContext(ivGold.getContext().getApplicationContext())
                    .load(R.mipmap.icon_unconcerned_author).dontAnimate().into(ivFollow);
        } else {
            GlideUtils.withContext(ivGold.getContext().getApplicationContext())
                    .load(R.mipmap.icon_story_unfollow).dontAnimate().into(ivFollow);
        }
        helper.setText(R.id.tv_name, user.mUserName);
        helper.setText(R.id.tv_desc, user.mRecommendDesc);
        helper.setText(R.id.tv_tag, user.mSignature);
        helper.addOnClickListener(R.id.iv_follow);
    }
}
