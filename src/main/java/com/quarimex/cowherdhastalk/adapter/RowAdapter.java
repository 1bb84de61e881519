/*
 * Binds recommended-user entries to item_simple_raw rows: an entry with a positive user id shows
 * the user card, and any other entry hides it and shows rl_item_more instead. The status icon acts
 * on the follow state. While the user is not followed, a tap calls subscribeAuthor, and success
 * marks the item followed and redraws the row. Once the user is followed, a tap opens that user's
 * detail page.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RowAdapter extends BaseQuickAdapter<NewDynamicBean.DataBean.RecommendUserBean, BaseViewHolder> {
    private int offset = 0;
    private Context context;

    public RowAdapter(Context context, List<NewDynamicBean.DataBean.RecommendUserBean> data) {
        super(context, R.layout.item_simple_raw, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewDynamicBean.DataBean.RecommendUserBean item, final int position) {
        // A user id of 0 or less binds no user fields; only the two layouts swap visibility.
        if (item.getUser_id() > 0) {
            // Follow state 0 means not followed; any other value shows the followed icon.
            if (item.getFollowstat() == 0) {
                helper.setImageResource(R.id.iv_item_stat, R.mipmap.icon_raw_unfollow);
            } else {
                helper.setImageResource(R.id.iv_item_stat, R.mipmap.icon_raw_had_follow);
            }
            // Hiding the view on an empty URL keeps a reused row from showing the previous user's
            // icon.
            if (TextUtils.isEmpty(item.getIcon())) {
                helper.setVisible(R.id.iv_row_stat, false);
            } else {
                helper.setVisible(R.id.iv_row_stat, true);
                Glide.with(context).load(item.getIcon())
                        .into((de.hdodenhof.circleimageview.CircleImageView) helper.getView(R.id.iv_row_stat));
            }
            helper.setVisible(R.id.rl_row_content, true);
            helper.setVisible(R.id.rl_item_more, false);
            Glide.with(context.getApplicationContext()).load(item.getUser_image()).into((CircleImageView) helper.getView(R.id.iv_item_head));
            helper.setText(R.id.tv_item_author, item.getUser_name());
            helper.setText(R.id.tv_item_title, item.getRecommend_desc());
        } else {
            helper.setVisible(R.id.rl_row_content, false);
            helper.setVisible(R.id.rl_item_more, true);
        }
        // The listener is attached for every row, including those showing rl_item_more.
        helper.setOnClickListener(R.id.iv_item_stat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getFollowstat() == 0) {
                    ApiClient.getInstance().subscribeAuthor(item.getUser_id(), new JsonResponseCallback<FollowResultBean>() {
                        @Override
                        public void onResult(FollowResultBean response) {
                            ToastUtils.showToast(context, "关注成功");
                            // Setting the state to 1 before redrawing makes the rebind show the
                            // followed icon and sends the next tap to the detail branch.
                            item.setFollowstat(1);
                            notifyItemChanged(position);
                            AppStartRequester.fetchAppStart("V118:47");
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // A failure leaves followstat at 0, so another tap tries to follow
                            // again.
                            ToastUtils.showToast(context, "关注失败");
                        }
                    });
                } else {
                    //点击进入作者详情页
                    Intent intent = new Intent(context, NewUserDetailActivity.class).putExtra("author_id", item.getUser_id());
                    // The stored Context need not be an Activity, and Android requires this flag
                    // to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
